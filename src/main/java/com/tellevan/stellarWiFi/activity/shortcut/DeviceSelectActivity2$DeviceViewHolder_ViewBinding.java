/*
 * Binds a device row holder's name, status and checkbox fields to views in the row layout, and
 * later clears them. The constructor needs the row view as its source, and unbind may run only
 * once.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class DeviceSelectActivity2$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceSelectActivity2.DeviceViewHolder target;

  @UiThread
  public DeviceSelectActivity2$DeviceViewHolder_ViewBinding(DeviceSelectActivity2.DeviceViewHolder target,
        View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectActivity2.DeviceViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
    target.checkbox = null;
  }
}
