/*
 * Connects RegisterActivity's eight view fields to the layout and forwards clicks on four views to
 * the activity's handlers. It keeps each clicked view so unbind can detach its listener. The
 * single-argument constructor searches from the activity window's decor view, so the content view
 * must already be set when it runs. The register, subscribe and agreement views are stored in
 * fields and are clickable; the back bar is only clickable. unbind nulls every field and listener
 * it set.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f09024c;

  private View view7f090277;

  private View view7f09032a;

  private View view7f0900d3;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.ce_account, "field 'mAccount'", CustomEditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.ce_verify, "field 'mVerify'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    // Each click handler here is a DebouncingOnClickListener that calls the activity method from
    // doClick, without passing the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mRegister' and method 'onRegisterClicked'");
    target.mRegister = Utils.castView(view, R.id.tv_register, "field 'mRegister'", LoadingTextView.class);
    view7f09024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_subscribe, "field 'mSubscribe' and method 'onSubscribeClicked'");
    target.mSubscribe = Utils.castView(view, R.id.img_subscribe, "field 'mSubscribe'", ImageView.class);
    view7f090277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mAgreement' and method 'onAgreementClicked'");
    target.mAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mAgreement'", TextView.class);
    view7f09032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementClicked();
      }
    });
    // The back bar has no field in the activity; its view is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onBackClicked'");
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mVerify = null;
    target.mPassword = null;
    target.mRegister = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mSubscribe = null;
    target.mAgreement = null;

    // Removing the listeners means the kept views no longer hold callbacks into the activity after
    // unbind.
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
    view7f090277.setOnClickListener(null);
    view7f090277 = null;
    view7f09032a.setOnClickListener(null);
    view7f09032a = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
  }
}
