/*
 * Binds ShortcuntChoiceTimeTypeActivity's toolbar and tip panel into its fields and attaches click
 * listeners to the three ids named in its @OnClick, each forwarding to onViewClicked. unbind
 * clears the fields, removes the listeners and then treats any further call as an error.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ShortcuntChoiceTimeTypeActivity_ViewBinding implements Unbinder {
  private ShortcuntChoiceTimeTypeActivity target;

  /**
   * Kept only so unbind can remove the listeners, since the activity has no fields for these click
   * targets.
   */
  private View clTime;

  private View clCountDown;

  private View hortcutsTip;

  @UiThread
  public ShortcuntChoiceTimeTypeActivity_ViewBinding(ShortcuntChoiceTimeTypeActivity target) {
    // Looks up ids under the decor view, which needs the content view set before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcuntChoiceTimeTypeActivity_ViewBinding(
      final ShortcuntChoiceTimeTypeActivity target, View source) {
    this.target = target;

    View view;
    // If either id is missing or has the wrong type, this throws at once rather than leaving a
    // null field.
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
    // The three listeners all call the same handler; the activity decides what to do by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.cl_time, "method 'onViewClicked'");
    clTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_count_down, "method 'onViewClicked'");
    clCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hortcuts_tip, "method 'onViewClicked'");
    hortcutsTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcuntChoiceTimeTypeActivity target = this.target;
    // Guards against calling unbind twice; the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolba = null;
    target.rlTip = null;

    // Removing the listeners releases the closures that capture the activity, so the views stop
    // keeping it reachable.
    clTime.setOnClickListener(null);
    clTime = null;
    clCountDown.setOnClickListener(null);
    clCountDown = null;
    hortcutsTip.setOnClickListener(null);
    hortcutsTip = null;
  }
}
