package com.tellevan.stellarWiFi.util;

import android.os.Build;

public class AndroidSystem {

    /**
     * The phone's maker, model and Android version, one line that prefixes a feedback text.
     */
    public static String getSystemMessage() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n";
    }
}
