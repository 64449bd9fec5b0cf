/*
 * Connects the activity's layout to its fields and click handler. The constructor finds each
 * required view by id, casts it into the matching field, and gives five clickable views a
 * debouncing listener that forwards to onViewClicked. unbind clears the fields and listeners, and
 * can run only once.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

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

public class ShortcutAddTimingActivity2_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private ShortcutAddTimingActivity2 target;

  /**
   * The clickable views are kept so that unbind can remove their listeners later.
   */
  private View view2131296894;

  private View view2131296667;

  private View view2131296665;

  private View view2131296661;

  private View view2131296666;

  @UiThread
  public ShortcutAddTimingActivity2_ViewBinding(ShortcutAddTimingActivity2 target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutAddTimingActivity2_ViewBinding(final ShortcutAddTimingActivity2 target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.tvOpeningTime = Utils.findRequiredViewAsType(source, R.id.tv_opening_time, "field 'tvOpeningTime'", TextView.class);
    target.tvClosingTime = Utils.findRequiredViewAsType(source, R.id.tv_closing_time, "field 'tvClosingTime'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    // tv_sure is both a field and a click target, so it is found once, cast to LoadingTextView,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", LoadingTextView.class);
    view2131296894 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which stops a double tap on confirm from running saveData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rows are bound only for clicks and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'onViewClicked'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_opening_time, "method 'onViewClicked'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closing_time, "method 'onViewClicked'");
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remarks, "method 'onViewClicked'");
    view2131296666 = view;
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
    ShortcutAddTimingActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the null check above.
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.mytoolbar = null;
    target.tvRepeatTime = null;
    target.tvOpeningTime = null;
    target.tvClosingTime = null;
    target.tvRemarks = null;
    target.tv_type = null;
    target.tv_sure = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
  }
}
