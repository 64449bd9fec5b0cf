/*
 * Shows the failed add-device screen and puts the text from the intent extra "error_message" into
 * the title bar's description. Close calls CacheActivity.finishActivity() and then finishes this
 * screen. Retry only finishes this screen, which returns to whatever screen launched it. The help
 * link opens the help_conter string resource as a URI with ACTION_VIEW.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD09_ConnectFailed extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.tv_need_help)
    TextView mNeedHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad09_connect_failed);

        // Close does more than Retry: it calls CacheActivity.finishActivity() before finish(),
        // while onRetryClick only calls finish().
        mTitleBar.setCloseClickListener(() -> {
            CacheActivity.finishActivity();
            finish();
        });
        // OR-ing in the underline flag keeps the paint flags already set and adds an underline, so
        // the help text reads as a link.
        mNeedHelp.setPaintFlags(mNeedHelp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // If the extra is absent this is null, and null is passed on to setDescription unchanged.
        String errorMessage = getIntent().getStringExtra("error_message");
        mTitleBar.setDescription(errorMessage);
    }

    @OnClick(R.id.tv_retry)
    void onRetryClick() {
        finish();
    }

    @OnClick(R.id.tv_need_help)
    void onNeedHelp() {
        Uri uri = Uri.parse(getResources().getString(R.string.help_conter));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
