/*
 * Wires the views of an AccountCenterActivity layout to its fields and click handlers, and later
 * undoes that wiring. The constructor looks up each required view by id under the source view and
 * assigns nine fields on the activity. It attaches debounced click listeners to seven views, each
 * calling one handler on the activity, and keeps those seven views in private fields so unbind can
 * detach them. unbind must run only once: it clears the target reference, nulls the activity's
 * fields and removes the listeners, and a second call throws IllegalStateException.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.view.SwitchButton;

public class AccountCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, and that is how it
   * detects a repeated call.
   */
  private AccountCenterActivity target;

  /**
   * Each View field below holds a view that carries a click listener, so unbind can remove it. The
   * other bound views are only assigned to the activity and need no reference here.
   */
  private View view7f0900ae;

  private View view7f09016d;

  private View view7f090143;

  private View view7f0900b8;

  private View view7f090144;

  private View view7f0900be;

  private View view7f090147;

  @UiThread
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCenterActivity_ViewBinding(final AccountCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvChangePhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_change_phonenumber, "field 'tvChangePhonenumber'", TextView.class);
    target.tvBingdingEmail = Utils.findRequiredViewAsType(source, R.id.tv_bingding_email, "field 'tvBingdingEmail'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.tv_receive_promotional_information, "field 'mSwitchButton'", SwitchButton.class);
    // btn_logout is both a field and a click target. It is looked up once as a plain View, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onLogout'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    view7f0900ae = view;
    // DebouncingOnClickListener ignores further clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap runs onLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    target.mTextViewExplainPhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_explain_phonenumber, "field 'mTextViewExplainPhonenumber'", TextView.class);
    target.mTextViewExplainEmal = Utils.findRequiredViewAsType(source, R.id.tv_explain_emal, "field 'mTextViewExplainEmal'", TextView.class);
    // The rl_ rows bind only a method, not a field, so the activity holds no reference to these
    // views.
    view = Utils.findRequiredView(source, R.id.rl_1, "method 'cPermssion'");
    view7f09016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cPermssion();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "method 'changeNickName'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "method 'changePhoneNumber'");
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "method 'changePassword'");
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "method 'changeEmail'");
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_7, "method 'destroyAccount'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.destroyAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCenterActivity target = this.target;
    // The target is read into a local first so the field can be nulled before the rest of the
    // cleanup runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.ivHeadPortrait = null;
    target.tvNickname = null;
    target.tvChangePhonenumber = null;
    target.tvBingdingEmail = null;
    target.mSwitchButton = null;
    target.btnLogout = null;
    target.mTextViewExplainPhonenumber = null;
    target.mTextViewExplainEmal = null;

    // The anonymous listeners capture the activity. Removing each one means the view no longer
    // keeps the activity reachable.
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f09016d.setOnClickListener(null);
    view7f09016d = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
