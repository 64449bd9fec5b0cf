/*
 * Binds AD09_ConnectFailed's annotated fields and click methods to views found under a source
 * view, and undoes this in unbind. The one-argument constructor uses the activity window's decor
 * view as the source. Each view given a click listener is kept in a field so that unbind can
 * remove its listener. Missing required views make the Utils lookups throw instead of leaving a
 * field null.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD09_ConnectFailed_ViewBinding implements Unbinder {
  private AD09_ConnectFailed target;

  private View view2131296866;

  private View view2131296883;

  @UiThread
  public AD09_ConnectFailed_ViewBinding(AD09_ConnectFailed target) {
    // The decor view only holds the layout after setContentView, so binding has to follow that
    // call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AD09_ConnectFailed_ViewBinding(final AD09_ConnectFailed target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    // The help view is both a field and a click source, so it is found once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_need_help, "field 'mNeedHelp' and method 'onNeedHelp'");
    target.mNeedHelp = Utils.castView(view, R.id.tv_need_help, "field 'mNeedHelp'", TextView.class);
    view2131296866 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so onNeedHelp
    // does not open several viewers for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedHelp();
      }
    });
    // The retry view is never stored on the activity, only here, because its listener has to be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onRetryClick'");
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AD09_ConnectFailed target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNeedHelp = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
  }
}
