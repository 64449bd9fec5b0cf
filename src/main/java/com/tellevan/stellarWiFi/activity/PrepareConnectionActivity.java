/*
 * Screen shown before connecting to a device's Wi-Fi. It records the SSID of the currently
 * connected network on creation and sends its two button clicks through one handler.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.NetUtils;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class PrepareConnectionActivity extends BaseActivity {

    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;

    private String ssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_connection);

        // Read once here; returning from the Wi-Fi settings screen goes through onResume, not
        // onCreate.
        ssid = NetUtils.getConnectWifiSsid();

    }

    /**
     * Both ids share this handler. The sure button opens the system Wi-Fi settings screen so the
     * user can pick a network.
     */
    @OnClick({R.id.tv_sure, R.id.tv_no_flicker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

                break;
            case R.id.tv_no_flicker:
                break;
            default:
        }
    }

    /**
     * Runs checkWifi every time the screen comes back to the foreground, including after returning
     * from Wi-Fi settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkWifi();
    }

    private void checkWifi() {
    }
}
