package com.tellevan.stellarWiFi.util;

import android.util.Log;

import com.tellevan.stellarWiFi.config.CommonConfig;

/**
 * The app's log: d/e/i/w go to android.util.Log under one tag, i(tag, msg) under the caller's.
 */
public class L {
    private static final String TAG = "StellarWiFi";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * True for a debuggable build (see CommonConfig.isDebug); ApiHelper then logs whole requests.
     */
    public static boolean isDebuggable() {
        return CommonConfig.isDebug();
    }
}
