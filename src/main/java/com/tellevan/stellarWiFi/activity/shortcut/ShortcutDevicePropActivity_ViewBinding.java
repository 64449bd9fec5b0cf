/*
 * Binds the views of a shortcut device property screen to fields of ShortcutDevicePropActivity. It
 * wires three clickable views to three different handlers: onNextClick, onAddDeviceClick and
 * onAllClick. Listener views are kept in private fields so that unbind can detach them. unbind
 * must run only once, because it clears target first.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.view.SwitchLoadingView;

public class ShortcutDevicePropActivity_ViewBinding implements Unbinder {
  private ShortcutDevicePropActivity target;

  private View btnNextView;

  private View tvAddDeviceView;

  private View wrapRlView;

  @UiThread
  public ShortcutDevicePropActivity_ViewBinding(ShortcutDevicePropActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutDevicePropActivity_ViewBinding(final ShortcutDevicePropActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The button is both stored as a typed field and given its own handler, onNextClick.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_adddevice, "field 'tv_adddevice' and method 'onAddDeviceClick'");
    target.tv_adddevice = Utils.castView(view, R.id.tv_adddevice, "field 'tv_adddevice'", TextView.class);
    tvAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceClick(p0);
      }
    });
    // switchfl is bound as a plain View with no cast, so any view type with this id is accepted.
    target.switchfl = Utils.findRequiredView(source, R.id.switchfl, "field 'switchfl'");
    // Two switch fields use different widget classes; a layout view of the wrong class fails the
    // typed lookup.
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchLoadingView.class);
    target.switchBtn2 = Utils.findRequiredViewAsType(source, R.id.switchBtn2, "field 'switchBtn2'", SwitchButton.class);
    // wrap_rl is also untyped, and the same view object is stored both in the activity and in
    // wrapRlView for later listener removal.
    view = Utils.findRequiredView(source, R.id.wrap_rl, "field 'wrap_rl' and method 'onAllClick'");
    target.wrap_rl = view;
    wrapRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutDevicePropActivity target = this.target;
    // Reached on a second unbind because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all = null;
    target.rv = null;
    target.btnNext = null;
    target.tv_adddevice = null;
    target.switchfl = null;
    target.switchBtn = null;
    target.switchBtn2 = null;
    target.wrap_rl = null;

    // Detaches the three listeners, which capture target, before dropping the held views.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvAddDeviceView.setOnClickListener(null);
    tvAddDeviceView = null;
    wrapRlView.setOnClickListener(null);
    wrapRlView = null;
  }
}
