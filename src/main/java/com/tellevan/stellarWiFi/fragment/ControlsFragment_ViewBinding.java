/*
 * Binds ControlsFragment's views and click handling with ButterKnife. Both entry layouts and the
 * swipe layout are assigned to fields, while iv_add gets only a click listener. All three
 * clickable views call onViewClicked through a DebouncingOnClickListener, which ignores clicks
 * that arrive too soon after the previous one. The clicked views are kept in their own fields so
 * unbind can detach their listeners.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class ControlsFragment_ViewBinding implements Unbinder {
  private ControlsFragment target;

  /**
   * These view fields exist only so that unbind can remove the click listeners.
   */
  private View llAddView;

  private View llHelpView;

  private View ivAddView;

  @UiThread
  public ControlsFragment_ViewBinding(final ControlsFragment target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click listener, so a layout without ll_add
    // makes the bind fail.
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onViewClicked'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    ivAddView = view;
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
    ControlsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdd = null;
    target.llHelp = null;
    target.swiperefreshlayout = null;

    llAddView.setOnClickListener(null);
    llAddView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    // Listeners are detached before the view references are dropped; calling unbind a second time
    // throws because target is already null.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
