/*
 * Shows the Wi-Fi network the phone is connected to and a stored password for it when WifiUtils
 * returns one, then passes that connection to WiFiActivity. onCreate keeps the ScanResult received
 * under "BlubScanResult" and the Wi-Fi helpers. onResume fills the SSID and password fields again
 * each time the screen returns, for example after the "not this" link opens system Wi-Fi settings,
 * and enables Next only when the frequency check says the link is not 5 GHz. The Next handler
 * checks the SSID and asks for confirmation when the password is empty before launching
 * WiFiActivity.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.EspWifiAdminSimple;
import com.tellevan.stellarWiFi.util.MyWifiInfo;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.WifiUtils;

import java.util.List;

public class TargetWiFiActivity extends BaseActivity {


    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.et_ssid_pwd)
    EditText etSsidPwd;
    @BindView(R.id.btn_next)
    Button nextBtn;
    @BindView(R.id.tv_notsupport)
    TextView tvNotsupport;

    private ScanResult scanResult;
    private EspWifiAdminSimple wifiAdminSimple;
    private WifiManager mWifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_wifi);
        wifiAdminSimple = new EspWifiAdminSimple(this);
        // If the intent has no such extra, the field stays null and is forwarded as null by
        // startAddWifiActivity.
        scanResult = getIntent().getParcelableExtra("BlubScanResult");
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        String mWiFiSSID = wifiAdminSimple.getWifiConnectedSsid();
        // When not connected, only the two text fields are cleared; the Next button and the notice
        // keep whatever state the last connected pass gave them.
        if (wifiAdminSimple.isWifiConnected()) {
            MyWifiInfo info = WifiUtils.getWifiInfo(this, mWiFiSSID);
            if (null != info){
                etSsidPwd.setText(info.getPwd());
            }
            tvSsid.setText(mWiFiSSID);

            // 设置只支持2.4 不支持5G
            if (isIs5GHz()) {
                nextBtn.setEnabled(false);
                tvNotsupport.setVisibility(View.VISIBLE);
            } else {
                nextBtn.setEnabled(true);
                tvNotsupport.setVisibility(View.GONE);
            }
        } else {
            etSsidPwd.setText(null);
            tvSsid.setText(null);
        }
    }

    /**
     * Gets the current link frequency in MHz and lets WifiUtils.is5GHz classify it.
     */
    private boolean isIs5GHz() {
        WifiInfo info = mWifiManager.getConnectionInfo();

        int frequency = 0;
        // WifiInfo.getFrequency exists only from API 21, so older devices look up the connected
        // BSSID among fresh scan results; with no match the frequency stays 0.
        if (Build.VERSION.SDK_INT < 21) {
            List<ScanResult> scanList = WifiUtils.scan(this);
            // This local shadows the field, so the scan result passed on to WiFiActivity is not
            // changed here.
            ScanResult scanResult = null;
            for (ScanResult srtemp : scanList
                    ) {
                if (srtemp.BSSID.equals(info.getBSSID())) {
                    scanResult = srtemp;
                    break;
                }
            }
            if (scanResult != null) {
                frequency = scanResult.frequency;
            }
        } else {
            frequency = info.getFrequency();
        }
        return WifiUtils.is5GHz(frequency);
    }

    @OnClick(R.id.tv_notthis)
    void notThis(View view) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(R.id.btn_next)
    void nextBtn(View view) {
        // The SSID comes from the label set in onResume, so it is empty when no network was
        // connected at the last resume.
        final String ssidStr = tvSsid.getText().toString().trim();
        final String passwd = etSsidPwd.getText().toString().trim();
        if (TextUtils.isEmpty(ssidStr)) {
            T.showShort(this, getResources().getString(R.string.choose_wifi));
            return;
        }
        WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Read at click time and captured by the dialog listener, so OK launches with the
        // connection seen at the click.
        WifiInfo connectedWifi = mWifi.getConnectionInfo();
        if (TextUtils.isEmpty(passwd)) {
            // An empty password needs confirmation: OK continues with the empty string, Cancel
            // does nothing.
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getResources().getString(R.string.wifi_null))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startAddWifiActivity(connectedWifi,passwd);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            startAddWifiActivity(connectedWifi,passwd);
        }
    }

    /**
     * Extras are keyed by plain string literals, so whatever reads them must use the same three
     * keys.
     */
    void startAddWifiActivity(WifiInfo wifiInfo,String passwd) {
        Intent intent = new Intent(TargetWiFiActivity.this, WiFiActivity.class);
        intent.putExtra("BlubScanResult", scanResult);
        intent.putExtra("ConnectWifiInfo", wifiInfo);
        intent.putExtra("ConnectWifiInfoPassword", passwd);
        startActivity(intent);
    }
}
