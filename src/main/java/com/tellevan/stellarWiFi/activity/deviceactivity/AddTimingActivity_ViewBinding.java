/*
 * Connects an AddTimingActivity's view fields to views found in its layout, and sends clicks on
 * five views to the activity's onViewClicked(View). The constructor looks up every required view,
 * casts the ones stored on the activity, and keeps the clickable views in its own fields. unbind
 * reverses this by clearing the activity fields and detaching each listener. It must run after the
 * constructor, and only once for each binding.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class AddTimingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so that a second unbind call is detected.
   */
  private AddTimingActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the four row views have no
   * field on the activity.
   */
  private View tvSureView;
  private View rlRepeatView;
  private View rlOpeningTimeView;
  private View rlClosingTimeView;
  private View rlRemarksView;

  @UiThread
  public AddTimingActivity_ViewBinding(AddTimingActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTimingActivity_ViewBinding(final AddTimingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.tvOpeningTime = Utils.findRequiredViewAsType(source, R.id.tv_opening_time, "field 'tvOpeningTime'", TextView.class);
    target.tvClosingTime = Utils.findRequiredViewAsType(source, R.id.tv_closing_time, "field 'tvClosingTime'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    // tv_sure is both a stored field and a click target, so it is found once as a plain View and
    // cast separately for the field.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", LoadingTextView.class);
    tvSureView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so the activity can branch on its id; every clickable view
        // here shares this handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'onViewClicked'");
    rlRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_opening_time, "method 'onViewClicked'");
    rlOpeningTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closing_time, "method 'onViewClicked'");
    rlClosingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remarks, "method 'onViewClicked'");
    rlRemarksView = view;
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
    AddTimingActivity target = this.target;
    // target is cleared right after this check, so a second call always fails here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tvRepeatTime = null;
    target.tvOpeningTime = null;
    target.tvClosingTime = null;
    target.tvRemarks = null;
    target.tv_type = null;
    target.tv_sure = null;

    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    rlRepeatView.setOnClickListener(null);
    rlRepeatView = null;
    rlOpeningTimeView.setOnClickListener(null);
    rlOpeningTimeView = null;
    rlClosingTimeView.setOnClickListener(null);
    rlClosingTimeView = null;
    rlRemarksView.setOnClickListener(null);
    rlRemarksView = null;
  }
}
