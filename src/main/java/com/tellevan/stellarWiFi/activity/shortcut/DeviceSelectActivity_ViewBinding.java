/*
 * Does the same wiring for DeviceSelectActivity. The list, empty view and next button are looked
 * up by id, a button click calls OnFinishClicked, and unbind clears the fields and the click
 * listener. Calling unbind twice throws IllegalStateException.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class DeviceSelectActivity_ViewBinding implements Unbinder {
  private DeviceSelectActivity target;

  private View btnNextView;

  @UiThread
  public DeviceSelectActivity_ViewBinding(DeviceSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSelectActivity_ViewBinding(final DeviceSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // One lookup serves both the button field and the click listener, and the view is kept in
    // btnNextView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnFinishClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFinishClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the null check above catches any later
    // unbind.
    this.target = null;

    target.rv = null;
    target.btnNext = null;
    target.emptyView = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
