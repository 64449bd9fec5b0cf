/*
 * Butter Knife binder for ChooseCountryCodeDialog that routes clicks on the two country views to
 * onCountrySelect through debouncing listeners. It keeps both views so that unbind can detach
 * their listeners.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class ChooseCountryCodeDialog_ViewBinding implements Unbinder {
  private ChooseCountryCodeDialog target;

  /**
   * Held only so that unbind can remove the listener it added.
   */
  private View cnView;

  private View usaView;

  @UiThread
  public ChooseCountryCodeDialog_ViewBinding(final ChooseCountryCodeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cn, "method 'onCountrySelect'");
    cnView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountrySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usa, "method 'onCountrySelect'");
    usaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountrySelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cnView.setOnClickListener(null);
    cnView = null;
    usaView.setOnClickListener(null);
    usaView = null;
  }
}
