/*
 * Shows a screen with two third-party options and a title bar whose back action closes it. The
 * LL_amazon row starts StartAmazonActivity, and the LL_google row opens a fixed help web page in
 * whatever app handles ACTION_VIEW.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.amazon.StartAmazonActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class BindThirdPartyActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_thirdparty);
        mTitleBar.setBackClickListener(this::finish);
    }

    @OnClick({R.id.LL_amazon, R.id.LL_google})
    public void onViewClicked(View view) {
        // Both rows share this handler, so the clicked view's id picks the action. Any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.LL_amazon:
                startActivity(new Intent(BindThirdPartyActivity.this, StartAmazonActivity.class));
                break;
            case R.id.LL_google:
                Uri uri = Uri.parse("https://help.example/en/how_to_use_app/google_assistant/");
                // startActivity throws ActivityNotFoundException if no installed app can view the
                // link.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                break;
        }
    }
}
