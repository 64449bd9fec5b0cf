/*
 * Binds the five views of a device row into a ShortcutDevicePropActivity.DeviceViewHolder by
 * resource id, and clears the same fields again in unbind. Butterknife's required lookup throws
 * when an id is missing from the row or the view has a different type.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class ShortcutDevicePropActivity$DeviceViewHolder_ViewBinding implements Unbinder {
  private ShortcutDevicePropActivity.DeviceViewHolder target;

  @UiThread
  public ShortcutDevicePropActivity$DeviceViewHolder_ViewBinding(
      ShortcutDevicePropActivity.DeviceViewHolder target, View source) {
    // Kept so that unbind can later find and clear the same holder.
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageview_r, "field 'mImageView'", ImageView.class);
    target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImageViewIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutDevicePropActivity.DeviceViewHolder target = this.target;
    // A second unbind call finds target already null and throws. Each binding can therefore be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
    target.tvOpen = null;
    target.mImageView = null;
    target.mImageViewIcon = null;
  }
}
