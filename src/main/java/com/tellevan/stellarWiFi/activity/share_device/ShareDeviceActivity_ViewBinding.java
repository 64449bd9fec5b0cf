/*
 * Binds ShareDeviceActivity's title bar, view pager and tab layout from a root view, and fails on
 * any missing or mistyped id. No click handlers are attached, so unbind only sets the three fields
 * to null, and a second unbind throws.
 */
package com.tellevan.stellarWiFi.activity.share_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
    private ShareDeviceActivity target;

    @UiThread
    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
        // Uses the decor view, so the lookup covers the layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        target.mTitleBar = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
