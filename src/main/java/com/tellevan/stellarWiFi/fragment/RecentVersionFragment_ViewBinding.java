/*
 * Wires RecentVersionFragment to its layout: it fills tvFirmwareVersion and makes a click on
 * bar_back call onViewClicked() through a debouncing listener. unbind() reverses both steps,
 * nulling the field and removing the listener.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class RecentVersionFragment_ViewBinding implements Unbinder {
  private RecentVersionFragment target;

  /**
   * Keeps the bar_back view only so unbind() can detach its click listener.
   */
  private View view2131296313;

  @UiThread
  public RecentVersionFragment_ViewBinding(final RecentVersionFragment target, View source) {
    this.target = target;

    View view;
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentVersionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() call throw instead of running twice.
    this.target = null;

    target.tvFirmwareVersion = null;

    view2131296313.setOnClickListener(null);
    view2131296313 = null;
  }
}
