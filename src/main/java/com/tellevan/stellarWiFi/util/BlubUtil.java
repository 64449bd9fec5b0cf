package com.tellevan.stellarWiFi.util;

import android.net.wifi.ScanResult;

import com.tellevan.stellarWiFi.activity.add_device.AD06_StartConnect;

public class BlubUtil {
    /**
     * Colour temperatures of the lamps, warm to cool, in kelvin.
     */
    private static final float CCT_MIN = 2700f;
    private static final float CCT_MAX = 6500f;

    /**
     * A bulb's own access point, by the one rule AD06_StartConnect.isBulbWifi keeps: open, and an
     * SSID of at least 20 characters that starts with "SLCCT" or "SLRGB".
     */
    public static boolean isBlubWifi(ScanResult scanResult) {
        return AD06_StartConnect.isBulbWifi(scanResult);
    }

    /**
     * Where cct lies from 2700 K (0, warm) to 6500 K (1, cool), clamped to 0..1: the position on
     * the colour-temperature gradient.
     */
    public static float cctRatio(Integer cct) {
        return Math.max(0f, Math.min(1f, (cct - CCT_MIN) / (CCT_MAX - CCT_MIN)));
    }
}
