/*
 * Butter Knife view binding for AD06_StartConnect. The constructor assigns five view fields from
 * source and wires three click handlers that forward to the activity's @OnClick methods. The
 * start_connect_root view gets only a handler and no field. Each handler is a
 * DebouncingOnClickListener, which drops a click that comes in right after another, so a quick
 * double tap on Next does not run onNextClick twice. unbind nulls the fields, removes the
 * listeners and drops the target; calling it again throws IllegalStateException.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class AD06_StartConnect_ViewBinding implements Unbinder {
  private AD06_StartConnect target;

  /**
   * The clicked views are kept here so that unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View changeWifiView;

  private View nextView;

  private View rootView;

  @UiThread
  public AD06_StartConnect_ViewBinding(AD06_StartConnect target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AD06_StartConnect_ViewBinding(final AD06_StartConnect target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mWifiSSID = Utils.findRequiredViewAsType(source, R.id.ce_wifi, "field 'mWifiSSID'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
    // The same lookup feeds both the field and the click listener; castView checks the type before
    // the assignment.
    view = Utils.findRequiredView(source, R.id.tv_change_wifi, "field 'mChangeWifi' and method 'onChangeWifi'");
    target.mChangeWifi = Utils.castView(view, R.id.tv_change_wifi, "field 'mChangeWifi'", TextView.class);
    changeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTVNext' and method 'onNextClick'");
    target.mTVNext = Utils.castView(view, R.id.tv_next, "field 'mTVNext'", LoadingTextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // This view is looked up only to attach the root click; onRootClick receives the clicked view
    // itself.
    view = Utils.findRequiredView(source, R.id.start_connect_root, "method 'onRootClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AD06_StartConnect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWifiSSID = null;
    target.mPassword = null;
    target.mChangeWifi = null;
    target.mTVNext = null;

    // The listeners are detached so the views no longer hold the anonymous listeners, which
    // reference the activity.
    changeWifiView.setOnClickListener(null);
    changeWifiView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
