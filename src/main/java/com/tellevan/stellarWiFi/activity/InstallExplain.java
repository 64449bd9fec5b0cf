/*
 * Shows installation help with a toolbar and a video view, and moves on to
 * PrepareConnectionActivity when the next text is tapped. ButterKnife binds the views and the
 * click handler after the layout is set.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class InstallExplain extends BaseActivity {

    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.help_video)
    VideoView helpVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_explain);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_next, R.id.tv_how_to_rese})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // This activity is not finished, so Back from the next screen returns here.
                startActivity(new Intent(this, PrepareConnectionActivity.class));
                break;
        }
    }
}
