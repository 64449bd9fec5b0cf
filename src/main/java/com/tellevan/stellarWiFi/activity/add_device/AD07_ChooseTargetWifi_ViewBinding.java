/*
 * Binds the activity's title bar, refresh layout and recycler view fields to the views with ids
 * title, refresh_layout and recycler_view, and clears them again on unbind. Each lookup uses the
 * required variant, so a missing view or a wrong type fails at bind time with the field name in
 * the message.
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

public class AD07_ChooseTargetWifi_ViewBinding implements Unbinder {
    private AD07_ChooseTargetWifi target;

    @UiThread
    public AD07_ChooseTargetWifi_ViewBinding(AD07_ChooseTargetWifi target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AD07_ChooseTargetWifi_ViewBinding(AD07_ChooseTargetWifi target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AD07_ChooseTargetWifi target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
