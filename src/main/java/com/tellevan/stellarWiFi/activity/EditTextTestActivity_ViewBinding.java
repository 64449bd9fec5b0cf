/*
 * Wires an EditTextTestActivity to its layout. Three CustomEditText fields are looked up in a
 * source view and stored on the activity, and the tv_loading view gets a click listener that calls
 * onLoadingClick. unbind clears the fields and the listener, and throws if it is called a second
 * time.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class EditTextTestActivity_ViewBinding implements Unbinder {
  private EditTextTestActivity target;

  private View view2131296856;

  @UiThread
  public EditTextTestActivity_ViewBinding(EditTextTestActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextTestActivity_ViewBinding(final EditTextTestActivity target, View source) {
    this.target = target;

    View view;
    target.mScpAccount = Utils.findRequiredViewAsType(source, R.id.scp_account, "field 'mScpAccount'", CustomEditText.class);
    target.mScpVerify = Utils.findRequiredViewAsType(source, R.id.scp_verify, "field 'mScpVerify'", CustomEditText.class);
    target.mScpPassword = Utils.findRequiredViewAsType(source, R.id.scp_password, "field 'mScpPassword'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_loading, "method 'onLoadingClick'");
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onLoadingClick takes a LoadingTextView, so castParam converts the clicked View. If the
        // view is another type, it fails with an error naming doClick's parameter 0 and
        // onLoadingClick's parameter 0.
        target.onLoadingClick(Utils.castParam(p0, "doClick", 0, "onLoadingClick", 0, LoadingTextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScpAccount = null;
    target.mScpVerify = null;
    target.mScpPassword = null;

    // The listener is removed from the kept view so that it no longer holds a reference to the
    // activity.
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
  }
}
