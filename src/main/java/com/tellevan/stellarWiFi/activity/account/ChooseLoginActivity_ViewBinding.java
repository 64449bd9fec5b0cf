/*
 * Connects ChooseLoginActivity to its layout. It fills mWelcome and gives tv_login, tv_register
 * and test_edit debouncing click listeners that call onLogin, onRegister and onTest. Each
 * clickable view is also kept in a field so that unbind can remove its listener. unbind then
 * clears the target, the bound field and all three listeners, and it may only be called once.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class ChooseLoginActivity_ViewBinding implements Unbinder {
  private ChooseLoginActivity target;

  private View loginView;

  private View registerView;

  private View testView;

  @UiThread
  public ChooseLoginActivity_ViewBinding(ChooseLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseLoginActivity_ViewBinding(final ChooseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType fail with an error naming the field or method
    // when the id is missing from the layout, so a layout change cannot go unnoticed.
    target.mWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mWelcome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_edit, "method 'onTest'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLoginActivity target = this.target;
    // Clearing target first makes a second call throw, instead of calling setOnClickListener on
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcome = null;

    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}
