/*
 * Reset guide screen that plays a bundled video clip in a custom player view. The clip starts from
 * onCreate, resumes in onResume and pauses in onPause. The next button only finishes the screen,
 * returning to the screen that opened it.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.TelleVanMediaPlayerView;

public class AD03_Guide_Reset extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.sansimediaplayerview)
    TelleVanMediaPlayerView mGuideSurfaceView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad03_guide_reset);
        // Registers once in the shared activity list, as the other guide screens do.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        mTitleBar.setBackClickListener(this::finish);
        initView();
    }
    private void initView(){
        // The android.resource URI is built from the package name and the raw resource id, so the
        // player opens a clip packaged inside the app.
        mGuideSurfaceView.play(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.guide_reset));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the player call when the view field is not set, which is the case
        // after the binding's unbind clears it.
        if (mGuideSurfaceView==null){
            return;
        }
        mGuideSurfaceView.mediaPlayerStatt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same null guard as onResume, so pausing never touches a cleared field.
        if (mGuideSurfaceView==null){
            return;
        }
        mGuideSurfaceView.mediaPlayerPause();
    }

    @OnClick(R.id.tv_next)
    void onNextClicked() {
        finish();
    }
}
