/*
 * Binds the device row's views for the ButterKnife-generated holder binding. The constructor looks
 * up the name label, status label, check mark and icon in the inflated row and stores each on the
 * holder. unbind clears those four fields and the stored target.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class DeviceSelectActivity$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceSelectActivity.DeviceViewHolder target;

  @UiThread
  public DeviceSelectActivity$DeviceViewHolder_ViewBinding(DeviceSelectActivity.DeviceViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the row has no view with this id, and the message names the
    // holder field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckedTextView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectActivity.DeviceViewHolder target = this.target;
    // unbind may run only once: the first call nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
    target.checkbox = null;
    target.mIconImageView = null;
  }
}
