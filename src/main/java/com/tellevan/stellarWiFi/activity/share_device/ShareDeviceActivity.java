/*
 * Shows two tabs, shared devices and received devices, each backed by one fragment in a ViewPager
 * whose page titles the linked TabLayout displays. Both fragments are created once in onCreate,
 * and the adapter returns them by position.
 */
package com.tellevan.stellarWiFi.activity.share_device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.share_device.fragment.ReceivedFragment;
import com.tellevan.stellarWiFi.activity.share_device.fragment.SharedFragment;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class ShareDeviceActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    SharedFragment mFragment1;
    ReceivedFragment mFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        mTitleBar.setBackClickListener(this::finish);
        // The tab layout is linked before the adapter exists and picks up the titles once
        // setAdapter runs below.
        mTabLayout.setupWithViewPager(mViewPager);
        mFragment1 = new SharedFragment();
        mFragment2 = new ReceivedFragment();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the received fragment; with getCount fixed at
                // 2, only positions 0 and 1 are requested.
                if (position == 0) {
                    return mFragment1;
                } else {
                    return mFragment2;
                }
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.share_shared);
                } else if (position == 1) {
                    return getString(R.string.share_receive);
                } else {
                    // Positions past 1 get no title; they never occur while the count is 2.
                    return null;
                }
            }

            @Override
            public int getCount() {
                // This count must agree with the branches in getItem and getPageTitle.
                return 2;
            }
        });
    }
}
