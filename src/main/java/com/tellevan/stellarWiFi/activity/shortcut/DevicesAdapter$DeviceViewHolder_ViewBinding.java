/*
 * Binds the five child views of one device list row into the row holder's fields. The constructor
 * looks each view up by id in the inflated row and casts it to the field's type. unbind later
 * clears the same five fields and the holder reference, so it can run only once per binding.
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

public class DevicesAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DevicesAdapter.DeviceViewHolder target;

  @UiThread
  public DevicesAdapter$DeviceViewHolder_ViewBinding(DevicesAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is "required": ButterKnife throws if the id is missing from the row layout or
    // the view has another type, so the layout must contain all five ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageview_r, "field 'mImageView'", ImageView.class);
    target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImageViewIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesAdapter.DeviceViewHolder target = this.target;
    // A second unbind finds the holder reference already cleared and throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
    target.tvOpen = null;
    target.mImageView = null;
    target.mImageViewIcon = null;
  }
}
