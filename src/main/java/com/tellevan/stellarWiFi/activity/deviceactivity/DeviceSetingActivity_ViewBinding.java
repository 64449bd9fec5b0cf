/*
 * Connects the layout's views to DeviceSetingActivity's ButterKnife fields. The constructor looks
 * up the toolbar, frame layout, radio group, slide view and countdown text by id and casts each to
 * its field type, and unbind later nulls the same fields. The one-argument constructor searches
 * the window's decor view.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.DeviceSetingRadioGroup;
import com.tellevan.stellarWiFi.view.DeviceSetingSlideView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class DeviceSetingActivity_ViewBinding implements Unbinder {
  private DeviceSetingActivity target;

  @UiThread
  public DeviceSetingActivity_ViewBinding(DeviceSetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSetingActivity_ViewBinding(DeviceSetingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is of
    // another type.
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'fl'", FrameLayout.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", DeviceSetingRadioGroup.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.slideview, "field 'mSlideView'", DeviceSetingSlideView.class);
    target.tbTopCountDown = Utils.findRequiredViewAsType(source, R.id.tv_top_count_down, "field 'tbTopCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSetingActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolba = null;
    target.fl = null;
    target.radiogroup = null;
    target.mSlideView = null;
    target.tbTopCountDown = null;
  }
}
