/*
 * Collects the home network and password used to pair a bulb. It receives the bulb's ScanResult as
 * "device_wifi" and the phone's WifiInfo as "target_wifi", then prefills the SSID and any password
 * stored by WifiPassword. The target can be replaced through AD07_ChooseTargetWifi, whose reply
 * arrives in onActivityResult. The Next button is enabled only while the password passes
 * RegularUtil.checkWifiPsw and a target is set. A click checks the target again, rejects 5 GHz and
 * bulb networks, asks for confirmation on an empty password, and passes target, device and
 * password to AD08_Connecting.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.add_device.utils.SSIDUtils;
import com.tellevan.stellarWiFi.util.AlertDialogUtil;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.WifiPassword;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

import java.util.List;

/**
 * 开始配网页面
 */
public class AD06_StartConnect extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ce_wifi)
    CustomEditText mWifiSSID;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    @BindView(R.id.tv_change_wifi)
    TextView mChangeWifi;
    @BindView(R.id.tv_next)
    LoadingTextView mTVNext;

    private ScanResult mDeviceWifi;
    /**
     * Kept as Object because it can hold either a WifiInfo or a ScanResult. is5GHz and isBulbWifi
     * branch on the actual type. It is null when no "target_wifi" extra was sent.
     */
    private Object mTargetWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad06_start_connect);
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        mTitleBar.setBackClickListener(this::finish);

        mChangeWifi.setText(Html.fromHtml(getString(R.string.change_wifi_guide)));

        Intent intent = getIntent();
        mDeviceWifi = intent.getParcelableExtra("device_wifi");
        mTargetWifi = intent.getParcelableExtra("target_wifi");

        mWifiSSID.setCustomEditText(SSIDUtils.getSSID(mTargetWifi));
        mWifiSSID.setVerifyClickListener(() -> {
            chooseTargetWifi();
            return false;
        });

        // A stored password is filled in only when WifiPassword returns one for this SSID.
        if (null != WifiPassword.getPassword(SSIDUtils.getSSID(mTargetWifi))) {
            mPassword.setCustomEditText(WifiPassword.getPassword(SSIDUtils.getSSID(mTargetWifi)));
        }
        // seNextEnable runs on each edit, and is not called from onCreate, so until the first edit
        // or a chosen target the button keeps the state set by the layout.
        mPassword.setTextChangedListener(s -> seNextEnable());
    }

    private void seNextEnable() {
        if (RegularUtil.checkWifiPsw(mPassword.getText()) && isTargetAvailable()) {
            mTVNext.setEnabled(true);
        } else {
            mTVNext.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply whose result code equals 3434 is accepted; that is the same number
        // chooseTargetWifi passes as its request code, so the chooser must finish with that result
        // code.
        if (resultCode == 3434) {
            if (data != null) {
                mTargetWifi = data.getParcelableExtra("target_wifi");
                mWifiSSID.setCustomEditText(SSIDUtils.getSSID(mTargetWifi));
                seNextEnable();
            }
        }
    }

    /**
     * 边缘处点击取消焦点
     */
    @OnClick(R.id.start_connect_root)
    void onRootClick(View root) {
        root.requestFocus();
    }

    @OnClick(R.id.tv_change_wifi)
    void onChangeWifi() {
        // 选择目标网络
        chooseTargetWifi();
    }

    @OnClick(R.id.tv_next)
    void onNextClick() {
        // 下一步
        if (!isTargetAvailable()) {
            TellevanToastUtils.showShort(this, getString(R.string.please_choose_wifi));
            return;
        }

        if (!isSupportWifi()) {
            TellevanToastUtils.showShort(this, getString(R.string.not_support_wifi));
            return;
        }

        // An empty password still lets the user continue: the dialog's positive action calls
        // goToNextActivity.
        if (TextUtils.isEmpty(mPassword.getText())) {
            AlertDialogUtil.getAlertDialog(AD06_StartConnect.this,
                    R.string.null_wifi_password_prompt,
                    (dialogInterface, i) ->
                    goToNextActivity())
                    .show();
        }
        else {
            goToNextActivity();
        }
    }

    private void goToNextActivity() {
        Intent intent = new Intent(this, AD08_Connecting.class);
        // The cast is needed to choose the Parcelable overload of putExtra, since the field is
        // typed Object; both WifiInfo and ScanResult implement Parcelable.
        intent.putExtra("target_wifi", (Parcelable) mTargetWifi);
        intent.putExtra("device_wifi", mDeviceWifi);
        intent.putExtra("target_password", mPassword.getText());
        startActivity(intent);
    }

    private boolean isSupportWifi() {
        if (mTargetWifi == null) {
            Logger.e("不支持 Wi-Fi，target = null");
            return false;
        }
        // 不支持 5G Wi-Fi 及灯泡 Wi-Fi
        if (is5GHz()) {
            Logger.e("不支持 Wi-Fi，target = 5G");
            return false;
        }
        if (isBulbWifi(mTargetWifi)) {
            Logger.e("不支持 Wi-Fi，target = bulb wifi");
            return false;
        }
        return true;
    }

    /**
     * For a WifiInfo the band is worked out from a fresh scan, because only ScanResult carries a
     * frequency here; for a ScanResult its own frequency is used; any other type counts as not 5
     * GHz.
     */
    private boolean is5GHz() {
        if (mTargetWifi instanceof WifiInfo) {
            return isIs5GHz((WifiInfo) mTargetWifi);
        }else if (mTargetWifi instanceof ScanResult) {
            return WifiUtils.is5GHz(((ScanResult) mTargetWifi).frequency);
        }else {
            return false;
        }
    }

    /**
     * A ScanResult counts only when WifiUtils.getCipherType returns 0, and a WifiInfo's SSID is
     * used whatever its security. After surrounding quotes are stripped, the name needs at least
     * 20 characters and one of the two prefixes. For example "\"SLRGB_0123456789ABCD\"" becomes a
     * 20-character name and returns true, while a 19-character name returns false.
     */
    public static boolean isBulbWifi(Object wifi) {
        if (wifi == null) {
            return false;
        }else {
            String ssid;
            if (wifi instanceof ScanResult) {
                ScanResult scanResult = (ScanResult) wifi;
                if (WifiUtils.getCipherType(scanResult) == 0) {
                    ssid = scanResult.SSID;
                }else {
                    return false;
                }
            }else if (wifi instanceof WifiInfo) {
                ssid = ((WifiInfo) wifi).getSSID();
            }else {
                return false;
            }
            Logger.e("ssid = " + ssid);
            if (ssid != null) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                if (ssid.length() >= 20)
                return (ssid.startsWith("SLCCT") || ssid.startsWith("SLRGB"));
            }
            return false;
        }
    }

    private boolean isIs5GHz(WifiInfo info) {
        List<ScanResult> scanResults = WifiUtils.scan(this);
        // WifiInfo 的 SSID 带引号，扫描结果不带
        String ssid = info.getSSID();
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Keeps the lowest frequency among scan results with the same SSID, so a network seen on
        // both bands counts as 2.4 GHz. For example, entries at 5180 and 2437 MHz give 2437. With
        // no match, 0 is passed to WifiUtils.is5GHz.
        int mixFrequency = 0;
        for (ScanResult result : scanResults) {
            if (result.SSID.equals(ssid)) {
                if (mixFrequency == 0) {
                    mixFrequency = result.frequency;
                }else {
                    mixFrequency = Math.min(mixFrequency, result.frequency);
                }
            }
        }
        return WifiUtils.is5GHz(mixFrequency);
    }

    /**
     * The bulb's ScanResult is forwarded so the chooser has it; 3434 is the code that
     * onActivityResult matches against the result code.
     */
    private void chooseTargetWifi() {
        Intent intent = new Intent(this, AD07_ChooseTargetWifi.class);
        intent.putExtra("device_wifi", mDeviceWifi);
        startActivityForResult(intent, 3434);
    }

    public boolean isTargetAvailable(){
        // A target whose SSID comes back from SSIDUtils as "UNKNOWN" counts as not chosen.
        return  mTargetWifi != null && !TextUtils.equals(SSIDUtils.getSSID(mTargetWifi), "UNKNOWN");
    }

    public boolean isPasswordAvailable() {
        // Requires a non-empty password of at least 5 characters; a null field counts as
        // unavailable.
        return  mPassword != null && !TextUtils.isEmpty(mPassword.getText()) && mPassword.getText().length() >= 5;
    }
}
