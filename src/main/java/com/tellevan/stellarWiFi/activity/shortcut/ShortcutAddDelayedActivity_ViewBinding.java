/*
 * Binds the toolbar, both buttons, the explanation text and the picker from the layout to
 * ShortcutAddDelayedActivity's fields, and sends clicks on tv_temp and tv_sure to its
 * onViewClicked. unbind clears the fields and listeners, and it can run only once.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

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

public class ShortcutAddDelayedActivity_ViewBinding implements Unbinder {
  private ShortcutAddDelayedActivity target;

  /**
   * Keeps the tv_temp view so unbind can remove its click listener.
   */
  private View view2131296895;

  /**
   * Keeps the tv_sure view so unbind can remove its click listener.
   */
  private View view2131296894;

  @UiThread
  public ShortcutAddDelayedActivity_ViewBinding(ShortcutAddDelayedActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutAddDelayedActivity_ViewBinding(final ShortcutAddDelayedActivity target, View source) {
    this.target = target;

    View view;
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.tv_temp, "field 'tv_temp' and method 'onViewClicked'");
    target.tv_temp = Utils.castView(view, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    view2131296895 = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so one tap starts at
    // most one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", LoadingTextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mExplainDelay = Utils.findRequiredViewAsType(source, R.id.explain_delay, "field 'mExplainDelay'", TextView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.count_down_time_picker, "field 'mTimePicker'", CountdownTimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutAddDelayedActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tv_temp = null;
    target.tv_sure = null;
    target.mExplainDelay = null;
    target.mTimePicker = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
  }
}
