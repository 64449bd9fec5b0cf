package com.tellevan.stellarWiFi.activity.add_device.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

public class SSIDUtils {

    /**
     * The bare SSID of a WifiInfo (its quotes removed) or of a ScanResult, so the two compare
     * equal for one network. Anything else, null, or a connection without a known SSID gives
     * "UNKNOWN".
     */
    public static String getSSID(Object wifi) {
        String ssid = null;
        if (wifi instanceof WifiInfo) {
            ssid = ((WifiInfo) wifi).getSSID();
            if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            } else if ("<unknown ssid>".equals(ssid)) {
                ssid = null;
            }
        } else if (wifi instanceof ScanResult) {
            ssid = ((ScanResult) wifi).SSID;
        }
        return ssid == null ? "UNKNOWN" : ssid;
    }
}
