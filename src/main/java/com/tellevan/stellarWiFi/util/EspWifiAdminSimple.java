package com.tellevan.stellarWiFi.util;

import android.content.Context;

import com.tellevan.stellarWiFi.activity.add_device.utils.SSIDUtils;

/**
 * The Wi-Fi the phone is connected to; both getters give null while no Wi-Fi is connected.
 */
public class EspWifiAdminSimple {
    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * The bare SSID, without the quotes WifiInfo puts around it.
     */
    public String getWifiConnectedSsid() {
        return isWifiConnected() ? SSIDUtils.getSSID(WifiUtils.getConnectWifiInfo(mContext)) : null;
    }

    public String getWifiConnectedBssid() {
        return isWifiConnected() ? WifiUtils.getConnectWifiInfo(mContext).getBSSID() : null;
    }

    public boolean isWifiConnected() {
        return WifiUtils.isWifiConnected(mContext);
    }
}
