package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tellevan.stellarWiFi.activity.add_device.utils.SSIDUtils;
import com.tellevan.stellarWiFi.app.StellarApplication;

public class NetUtils {

    /**
     * True while some network (Wi-Fi or mobile) is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The SSID of the Wi-Fi the phone is on, without quotes; "UNKNOWN" when there is none.
     */
    public static String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) StellarApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        return SSIDUtils.getSSID(wifiManager.getConnectionInfo());
    }
}
