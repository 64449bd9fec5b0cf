/*
 * Assigns a ChangeEmailActivity's title bar, three input fields and confirm button from the source
 * view. Debounced taps on the confirm button are routed to onDetermineClicked. Only that button
 * gets a listener, so it is the only view kept here. unbind nulls the five fields, detaches the
 * listener, and throws IllegalStateException if the bindings were already cleared.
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

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  /**
   * The confirm button, kept so unbind can remove its listener.
   */
  private View view7f0903d7;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    // The decor view is the lookup root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.ce_email, "field 'mEmail'", CustomEditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.ce_verify, "field 'mVerifyCode'", CustomEditText.class);
    // tv_determine is found once and reused for both the mDetermine field and the listener.
    // castView throws if the view is not a LoadingTextView.
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mDetermine' and method 'onDetermineClicked'");
    target.mDetermine = Utils.castView(view, R.id.tv_determine, "field 'mDetermine'", LoadingTextView.class);
    view7f0903d7 = view;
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
    // Copied to a local so the field can be nulled before the activity's fields are cleared.
    ChangeEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPassword = null;
    target.mEmail = null;
    target.mVerifyCode = null;
    target.mDetermine = null;

    // Removing the listener drops the anonymous class that holds the activity.
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
  }
}
