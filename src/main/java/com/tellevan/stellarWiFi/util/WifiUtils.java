package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Wi-Fi through WifiManager and ConnectivityManager: scanning, the current connection, the LAN's
 * broadcast address, and configurations for joining a network.
 */
public class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts a scan and returns the latest results, in a list the caller may change.
     */
    public static List<ScanResult> scan(Context context) {
        WifiAdmin wifiAdmin = new WifiAdmin(context);
        wifiAdmin.startScan();
        return wifiAdmin.getWifiList();
    }

    /**
     * The broadcast address of the Wi-Fi's subnet from its DHCP info:
     * (ipAddress & netmask) | ~netmask, both held little-endian.
     */
    public static InetAddress getBroadcastAddress(Context context) {
        DhcpInfo dhcp = wifiManager(context).getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) (broadcast >> (k * 8));
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for a frequency in the 5 GHz band (4900-5900 MHz), which the bulbs can't join.
     */
    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * The security of a scanned network: 0 open, 1 WEP, 2 WPA/WPA2, -1 unknown (no
     * capabilities).
     */
    public static int getCipherType(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        if (capabilities == null) {
            return -1;
        }
        if (capabilities.contains("WEP")) {
            return 1;
        }
        if (capabilities.contains("WPA") || capabilities.contains("RSN")) {
            return 2;
        }
        return 0;
    }

    /**
     * A configuration for WifiManager.addNetwork of the bare ssid: password as the pre-shared key
     * for type 2, as the WEP key for type 1, unused for 0 (types of getCipherType).
     */
    public static WifiConfiguration createWifiInfoCfg(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 2) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (type == 1) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        return config;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public static WifiInfo getConnectWifiInfo(Context context) {
        return wifiManager(context).getConnectionInfo();
    }

    /**
     * The password stored for the bare ssid, or null if none is stored.
     */
    public static MyWifiInfo getWifiInfo(Context context, String ssid) {
        String pwd = WifiPassword.getPassword(ssid);
        return pwd == null ? null : new MyWifiInfo(pwd);
    }

    /**
     * Stores the password of the bare ssid for the next pairing (see WifiPassword).
     */
    public static void storeWifiSSIDPwd(Context context, String ssid, String pwd) {
        WifiPassword.setPassword(ssid, pwd);
    }
}
