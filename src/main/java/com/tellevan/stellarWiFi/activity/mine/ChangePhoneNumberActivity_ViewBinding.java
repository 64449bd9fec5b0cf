/*
 * Wires ChangePhoneNumberActivity's view fields to the views with matching ids in its layout and
 * routes clicks on the confirm view to onDetermineClicked. unbind undoes every assignment and the
 * listener, and it can run only once per binding.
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

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumberActivity target;

  private View mDetermineView;

  /**
   * Searches the activity window's decor view, so it only works after setContentView has installed
   * the layout.
   */
  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(final ChangePhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ce_phone_number, "field 'mPhoneNumber'", CustomEditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.ce_verify, "field 'mVerifyCode'", CustomEditText.class);
    // The confirm view is looked up once because it serves as both the mDetermine field and the
    // click source. It is kept in mDetermineView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mDetermine' and method 'onDetermineClicked'");
    target.mDetermine = Utils.castView(view, R.id.tv_determine, "field 'mDetermine'", LoadingTextView.class);
    mDetermineView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not send two change
    // requests.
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
    ChangePhoneNumberActivity target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.mTitleBar = null;
    target.mPassword = null;
    target.mPhoneNumber = null;
    target.mVerifyCode = null;
    target.mDetermine = null;

    mDetermineView.setOnClickListener(null);
    mDetermineView = null;
  }
}
