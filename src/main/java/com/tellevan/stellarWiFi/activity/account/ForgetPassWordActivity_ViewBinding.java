/*
 * Connects ForgetPassWordActivity to its layout. The account field, the next button and the type
 * label are found by id and written into the activity. Debounced click listeners send taps on
 * next, type and back to onNextClicked, choseType and onBackClicked. Three view references are
 * held only so unbind can remove their listeners; unbind clears the activity's fields and those
 * listeners, and throws if called a second time.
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

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
  private ForgetPassWordActivity target;

  private View viewNext;

  private View viewType;

  private View viewBack;

  @UiThread
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
    // Binds against the window's decor view, so the activity's content view must exist first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivity_ViewBinding(final ForgetPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.ce_account, "field 'mAccount'", CustomEditText.class);
    // Required lookups throw with the quoted description if the id is missing or the view has
    // another type. A layout change therefore shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mNext' and method 'onNextClicked'");
    target.mNext = Utils.castView(view, R.id.tv_next, "field 'mNext'", LoadingTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'choseType'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choseType();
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
    ForgetPassWordActivity target = this.target;
    // A null target means unbind already ran; clearing it here makes a second call fail fast
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mNext = null;
    target.tvType = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewType.setOnClickListener(null);
    viewType = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
