/*
 * Runs a three-page intro before login. onCreate inflates one page per drawable in imgS and hands
 * the page list to a ViewPager adapter. It also registers a listener that moves the Indicator
 * while scrolling and shows an animated enter button only on the last page; that button opens
 * LoginActivity and closes this screen. mViewList is shared by the adapter and the listener, so
 * both the page count and the last-page index come from it.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.account.LoginActivity;
import com.tellevan.stellarWiFi.view.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    private Button button;
    private ViewPager viewPager;
    private Indicator indicator;

    int[] imgS = new int[]{R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3};
    private List<View> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_guide_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // initData must run before the adapter is set, because getCount reads the size of
        // mViewList, and an empty list would give no pages.
        initData();
        viewPager.setAdapter(new MyAdapter());
        viewPager.addOnPageChangeListener(new MyListener());
        button = (Button) findViewById(R.id.enter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // finish removes the guide from the back stack, so pressing Back on the login
                // screen does not return here.
                finish();
            }
        });

        indicator = (Indicator) findViewById(R.id.indicator);
        Toast.makeText(GuideActivity.this, R.string.legacy_tip, Toast.LENGTH_LONG).show();
    }

    private void initData() {
        for (int i = 0; i < imgS.length; i++) {
            // Pages are inflated with no parent and are only added to the pager in
            // instantiateItem.
            View view = getLayoutInflater().inflate(R.layout.guide_item, null);
            ((ImageView) view.findViewById(R.id.iv_guide)).setBackgroundResource(imgS[i]);
            mViewList.add(view);
        }
    }

    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pre-built view itself is returned as the page key, which is why isViewFromObject
            // can compare by identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            indicator.setOffSet(arg0, arg1);
        }

        @Override
        public void onPageSelected(int arg0) {
            // With three images the last index is 2. Reaching it shows and animates the button,
            // and any other page hides it again.
            if (arg0 == mViewList.size() - 1) {
                button.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.bt_start);
                button.startAnimation(animation);
            } else {
                button.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

}
