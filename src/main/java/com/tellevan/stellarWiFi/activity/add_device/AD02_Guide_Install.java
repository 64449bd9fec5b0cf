/*
 * First guide screen: it underlines the reset-guide link, lets the title bar's back button close
 * the screen, and offers two ways on, the link to AD03_Guide_Reset and the next button to
 * AD04_Guide_Connect. The click handlers are wired by the matching view binding class rather than
 * here.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD02_Guide_Install extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.sv_guide)
    SurfaceView mGuideSurfaceView;
    @BindView(R.id.tv_reset_guide)
    TextView mResetGuide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad02_guide_install);

        // The contains check keeps the shared activity list free of duplicates.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        // Add the underline flag to the existing paint flags.
        mResetGuide.setPaintFlags(mResetGuide.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTitleBar.setBackClickListener(this::finish);
    }

    @OnClick(R.id.tv_reset_guide)
    void onResetGuideClicked() {
        // Opens the reset video guide; AD03_Guide_Reset's next button finishes it and returns
        // here.
        Intent intent = new Intent(this, AD03_Guide_Reset.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_next)
    void onNextClicked() {
        // Starts the connect guide without a "LightType" extra, so AD04_Guide_Connect falls back
        // to type 4097.
        Intent intent = new Intent(this, AD04_Guide_Connect.class);
        startActivity(intent);
    }
}
