/*
 * Connects LoginActivity to its layout. The account field, the password field, the login button
 * and the login type label are found by id and assigned to the activity. Debounced click listeners
 * forward taps on login, login type, forgot password and back to the matching handler methods. The
 * four clickable views are kept so unbind can detach their listeners; unbind nulls the activity's
 * four view fields, removes the listeners, and throws if the binding was already cleared.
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
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewLogin;

  private View viewLoginType;

  private View viewForgetPassword;

  private View viewBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.ce_account, "field 'mAccount'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    // Required lookups throw with the quoted description if the id is absent, so the layout must
    // contain each of these ids.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLogin' and method 'onLoginClicked'");
    target.mLogin = Utils.castView(view, R.id.tv_login, "field 'mLogin'", LoadingTextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'mLoginType' and method 'onLoginTypeClicked'");
    target.mLoginType = Utils.castView(view, R.id.tv_login_type, "field 'mLoginType'", TextView.class);
    viewLoginType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginTypeClicked();
      }
    });
    // The forgot-password and back views have no field in the activity; they are held here only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPasswordClicked'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first turns any second unbind into an exception rather than a repeated
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mLoginType = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginType.setOnClickListener(null);
    viewLoginType = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
