/*
 * Connects ForgetPassWordActivity2 to its layout. The constructor finds the verify field, the
 * password field and the confirm button by id, stores them in the activity's fields, and attaches
 * debounced click listeners that call onConfirmClicked and onBackClicked. The view references are
 * kept so unbind can detach those listeners later. unbind must run once, after construction; a
 * second call throws.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class ForgetPassWordActivity2_ViewBinding implements Unbinder {
  private ForgetPassWordActivity2 target;

  private View viewConfirm;

  private View viewBack;

  @UiThread
  public ForgetPassWordActivity2_ViewBinding(ForgetPassWordActivity2 target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivity2_ViewBinding(final ForgetPassWordActivity2 target, View source) {
    this.target = target;

    View view;
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.ce_verify, "field 'mVerify'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    // The confirm button is looked up as a plain view first because it is both a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'onConfirmClicked'");
    target.mConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mConfirm'", LoadingTextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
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
    ForgetPassWordActivity2 target = this.target;
    // target doubles as the bound flag: it is nulled here, so a repeat call hits the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerify = null;
    target.mPassword = null;
    target.mConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
