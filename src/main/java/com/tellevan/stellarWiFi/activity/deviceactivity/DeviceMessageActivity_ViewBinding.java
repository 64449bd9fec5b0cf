/*
 * Fills DeviceMessageActivity's six view fields from its window and hooks up four clickable views:
 * tv_sure and the two rows go to onViewClicked(View), and img_light goes to onLightClicked. unbind
 * clears the fields and detaches every listener, and it can run only once.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class DeviceMessageActivity_ViewBinding implements Unbinder {
  private DeviceMessageActivity target;

  /**
   * Listener owners kept for unbind; of these, only tv_sure also has a field on the activity.
   */
  private View tvSureView;
  private View rlFirmwareVersionView;
  private View rlDeviceNameView;
  private View imgLightView;

  @UiThread
  public DeviceMessageActivity_ViewBinding(DeviceMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceMessageActivity_ViewBinding(final DeviceMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // Found once as a plain View because it is both the tvSure field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // The debouncing listener lets one click through until the main thread re-enables it, so a
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_firmware_version, "method 'onViewClicked'");
    rlFirmwareVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onViewClicked'");
    rlDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_light has no field; it only forwards to onLightClicked, which counts taps itself, and
    // only taps that get past the debounce are counted.
    view = Utils.findRequiredView(source, R.id.img_light, "method 'onLightClicked'");
    imgLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMessageActivity target = this.target;
    // target is nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tvMac = null;
    target.tvTime = null;
    target.tvFirmwareVersion = null;
    target.tvDeviceName = null;
    target.tvSure = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    rlFirmwareVersionView.setOnClickListener(null);
    rlFirmwareVersionView = null;
    rlDeviceNameView.setOnClickListener(null);
    rlDeviceNameView = null;
    imgLightView.setOnClickListener(null);
    imgLightView = null;
  }
}
