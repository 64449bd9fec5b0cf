/*
 * Wires AddDelayedActivity's view fields to their views and sends clicks on the confirm button to
 * onViewClicked. The constructor looks up every view in the source tree and fails if a required
 * one is missing or has the wrong type. unbind clears those fields and the listener, and it can
 * run once per binding.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.CountdownTimePicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class AddDelayedActivity_ViewBinding implements Unbinder {
  private AddDelayedActivity target;

  private View viewTvSure;

  @UiThread
  public AddDelayedActivity_ViewBinding(AddDelayedActivity target) {
    // Uses the window's decor view as the source, so every view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDelayedActivity_ViewBinding(final AddDelayedActivity target, View source) {
    this.target = target;

    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", LoadingTextView.class);
    // The button is kept separately so unbind can remove its click listener later.
    viewTvSure = view;
    // A debouncing listener drops extra taps that land before the next frame, so one quick double
    // tap does not send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mExplainDelay = Utils.findRequiredViewAsType(source, R.id.explain_delay, "field 'mExplainDelay'", TextView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.count_down_time_picker, "field 'mTimePicker'", CountdownTimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDelayedActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tv_temp = null;
    target.tv_sure = null;
    target.mExplainDelay = null;
    target.mTimePicker = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
