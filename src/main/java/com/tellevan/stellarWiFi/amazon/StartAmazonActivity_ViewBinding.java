/*
 * Butter Knife binding for StartAmazonActivity. The constructor finds each bound view by id under
 * the given root, casts it and stores it in the activity's fields, and sends tv_button clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener, and
 * may run only once.
 */
package com.tellevan.stellarWiFi.amazon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class StartAmazonActivity_ViewBinding implements Unbinder {
  private StartAmazonActivity target;

  private View tvButtonView;

  @UiThread
  public StartAmazonActivity_ViewBinding(StartAmazonActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartAmazonActivity_ViewBinding(final StartAmazonActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.oursAccountNumber = Utils.findRequiredViewAsType(source, R.id.ours_account_number, "field 'oursAccountNumber'", TextView.class);
    target.amazonAccountNumber = Utils.findRequiredViewAsType(source, R.id.amazon_account_number, "field 'amazonAccountNumber'", TextView.class);
    target.isBind = Utils.findRequiredViewAsType(source, R.id.is_bind, "field 'isBind'", TextView.class);
    // Required lookups throw when the id is missing from the layout; the message names the field
    // and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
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
    StartAmazonActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.oursAccountNumber = null;
    target.amazonAccountNumber = null;
    target.isBind = null;
    target.tvButton = null;

    // Removes the listener, which holds a reference to the activity.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
