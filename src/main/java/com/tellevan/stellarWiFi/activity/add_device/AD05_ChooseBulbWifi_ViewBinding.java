/*
 * Butter Knife view binding for AD05_ChooseBulbWifi. The constructor looks up the title bar,
 * refresh layout and recycler view by id under source, which defaults to the window's decor view,
 * and assigns them into the activity's fields. Butter Knife fails at once when a view is missing
 * or has another type. unbind nulls those fields and drops the target. Calling it a second time
 * throws IllegalStateException.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AD05_ChooseBulbWifi_ViewBinding implements Unbinder {
  private AD05_ChooseBulbWifi target;

  @UiThread
  public AD05_ChooseBulbWifi_ViewBinding(AD05_ChooseBulbWifi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AD05_ChooseBulbWifi_ViewBinding(AD05_ChooseBulbWifi target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AD05_ChooseBulbWifi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
