/*
 * Binds the toolbar and wires both buttons to onViewClicked through debouncing listeners. It keeps
 * the button views so unbind can detach those listeners.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class PrepareConnectionActivity_ViewBinding implements Unbinder {
  private PrepareConnectionActivity target;

  /**
   * Held only so unbind can remove the click listeners set here.
   */
  private View tvSureView;
  private View tvNoFlickerView;

  @UiThread
  public PrepareConnectionActivity_ViewBinding(PrepareConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepareConnectionActivity_ViewBinding(final PrepareConnectionActivity target, View source) {
    this.target = target;

    View view;
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, so a quick double tap does not open settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same handler serves both buttons; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_no_flicker, "method 'onViewClicked'");
    tvNoFlickerView = view;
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
    PrepareConnectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvNoFlickerView.setOnClickListener(null);
    tvNoFlickerView = null;
  }
}
