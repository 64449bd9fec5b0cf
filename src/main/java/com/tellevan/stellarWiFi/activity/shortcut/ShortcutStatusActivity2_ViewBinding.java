/*
 * Binds ShortcutStatusActivity2's view fields and its save click. The one-argument constructor
 * uses the window's decor view as the source. The other constructor finds each view by id, fails
 * if a required view is missing or of the wrong type, and routes save-button clicks to
 * onViewClicked. unbind clears the fields and the click listener and may be called only once.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.DeviceSetingRadioGroup;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ShortcutStatusActivity2_ViewBinding implements Unbinder {
  private ShortcutStatusActivity2 target;

  /**
   * Keeps the save button so unbind can remove its listener after the target's fields are cleared.
   */
  private View view2131296330;

  @UiThread
  public ShortcutStatusActivity2_ViewBinding(ShortcutStatusActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutStatusActivity2_ViewBinding(final ShortcutStatusActivity2 target, View source) {
    this.target = target;

    View view;
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'fl'", FrameLayout.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", DeviceSetingRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", LoadingTextView.class);
    view2131296330 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutStatusActivity2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolba = null;
    target.fl = null;
    target.radiogroup = null;
    target.btnSave = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
