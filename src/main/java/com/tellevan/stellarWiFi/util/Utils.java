/*
 * Delegates to Android's TextUtils, so a string of only spaces counts as not empty.
 */
package com.tellevan.stellarWiFi.util;

import android.text.TextUtils;

public class Utils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
