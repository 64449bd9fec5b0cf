/*
 * Binds a ChangePasswordActivity's title bar, three password fields and confirm button to its
 * fields, and sends debounced confirm taps to onDetermineClicked. The constructor that takes only
 * the activity searches its window's decor view; the other accepts any root view that holds the
 * same ids. unbind nulls the five fields, removes the confirm listener and throws
 * IllegalStateException on a second call.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * The confirm button, kept only so unbind can remove its listener.
   */
  private View view7f0903d7;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view has the wrong type, and the message names
    // the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.ce_old_password, "field 'mOldPassword'", CustomEditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.ce_new_password, "field 'mNewPassword'", CustomEditText.class);
    target.mNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.ce_new_password_again, "field 'mNewPasswordAgain'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mDetermine' and method 'onDetermineClicked'");
    target.mDetermine = Utils.castView(view, R.id.tv_determine, "field 'mDetermine'", LoadingTextView.class);
    view7f0903d7 = view;
    // The debounced listener ignores taps that arrive before it re-enables itself, so a fast
    // double tap on confirm calls onDetermineClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetermineClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordAgain = null;
    target.mDetermine = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
  }
}
