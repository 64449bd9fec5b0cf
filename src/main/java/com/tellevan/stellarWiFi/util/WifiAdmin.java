package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's WifiManager: the current connection and the scan results.
 */
public class WifiAdmin {
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * The latest scan results, in a list of its own that the caller may change.
     */
    public List<ScanResult> getWifiList() {
        return new ArrayList<>(mWifiManager.getScanResults());
    }
}
