/*
 * Connect guide that reads the device type code from the "LightType" extra, defaulting to 4097,
 * and for type 4101 swaps both guide images for a second set. Tapping the subscribe image toggles
 * its selected state and enables the next button only while it is selected. Next opens
 * AD05_ChooseBulbWifi without passing the type on.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD04_Guide_Connect extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.img_subscribe)
    ImageView mSubscribe;
    @BindView(R.id.iv_1)
    ImageView mImageView1;
    @BindView(R.id.iv_2)
    ImageView mImageView2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad04_guide_connect);

        // Registers the screen in the shared activity list only once.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        mTitleBar.setBackClickListener(this::finish);

        // Callers that send no extra, such as the install guide's next button, get 4097.
        int type = getIntent().getIntExtra("LightType", 4097);
        // Every other type keeps the images set by the layout.
        if (type==4101){
            mImageView1.setImageDrawable(getResources().getDrawable(R.drawable.add_device2_big));
            mImageView2.setImageDrawable(getResources().getDrawable(R.drawable.add_device2_big2));
        }
    }

    @OnClick(R.id.img_subscribe)
    void onSubscribeClicked() {
        // Flips the selection, then mirrors it onto next, so next is usable only while the image
        // is selected.
        if (mSubscribe.isSelected()) {
            mSubscribe.setSelected(false);
        } else {
            mSubscribe.setSelected(true);
        }
        tvNext.setEnabled(mSubscribe.isSelected());

    }

    @OnClick(R.id.tv_next)
    void onNextClicked() {
        Intent intent = new Intent(this, AD05_ChooseBulbWifi.class);
        startActivity(intent);
    }
}
