/*
 * Connects TargetWiFiActivity's annotated fields and its two click handlers to views in a layout,
 * and undoes that in unbind. The constructor finds each view by id, assigns the fields and
 * installs debouncing listeners that call nextBtn and notThis. It keeps the clickable views so
 * unbind can detach them.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class TargetWiFiActivity_ViewBinding implements Unbinder {
  private TargetWiFiActivity target;

  private View nextBtnView;
  private View notThisView;

  @UiThread
  public TargetWiFiActivity_ViewBinding(TargetWiFiActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetWiFiActivity_ViewBinding(final TargetWiFiActivity target, View source) {
    this.target = target;

    View view;
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.etSsidPwd = Utils.findRequiredViewAsType(source, R.id.et_ssid_pwd, "field 'etSsidPwd'", EditText.class);
    // btn_next is both a field and a click target, so it is looked up once and then cast, with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'nextBtn'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", Button.class);
    // Kept only so unbind can remove the listener later.
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtn(p0);
      }
    });
    target.tvNotsupport = Utils.findRequiredViewAsType(source, R.id.tv_notsupport, "field 'tvNotsupport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notthis, "method 'notThis'");
    notThisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notThis(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetWiFiActivity target = this.target;
    // Clearing target first marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSsid = null;
    target.etSsidPwd = null;
    target.nextBtn = null;
    target.tvNotsupport = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    notThisView.setOnClickListener(null);
    notThisView = null;
  }
}
