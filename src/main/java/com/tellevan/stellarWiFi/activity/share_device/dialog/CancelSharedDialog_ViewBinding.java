/*
 * Wires CancelSharedDialog's views when ButterKnife binds it. It finds the title TextView and
 * routes debounced clicks on cancel and confirm to the dialog's handlers, keeping those two views
 * so unbind can detach them. Each lookup throws if the layout lacks the id.
 */
package com.tellevan.stellarWiFi.activity.share_device.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class CancelSharedDialog_ViewBinding implements Unbinder {
  private CancelSharedDialog target;

  private View view2131296333;

  private View view2131296374;

  @UiThread
  public CancelSharedDialog_ViewBinding(final CancelSharedDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view2131296333 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable runs on the main
    // thread, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirmClicked'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelSharedDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    // Removing the listeners stops these views from holding references back to the dialog.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
