package com.tellevan.stellarWiFi.util;

import com.tellevan.stellarWiFi.app.StellarApplication;

/**
 * Wi-Fi passwords by bare SSID, kept in their own ACache so the next pairing is pre-filled.
 */
public class WifiPassword {

    private static ACache cache() {
        return ACache.get(StellarApplication.getInstance(), "wifi_password.cache");
    }

    /**
     * The stored password, or null if none is stored for ssid.
     */
    public static String getPassword(String ssid) {
        return cache().getAsString(ssid);
    }

    public static void setPassword(String ssid, String password) {
        cache().put(ssid, password);
    }
}
