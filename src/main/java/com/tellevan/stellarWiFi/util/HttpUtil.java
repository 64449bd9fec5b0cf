/*
 * Throttles repeated calls for the same URL string by keeping a static map of the time each URL
 * was last let through. It answers true, meaning repeated, when that time is too recent.
 */
package com.tellevan.stellarWiFi.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    static Map<String, Long> urlMap = new HashMap<>();

    public static boolean repeatedRequests(String url) {
        Long currentTimeMillis = System.currentTimeMillis();
        // The first call for a URL records the time and is allowed.
        if (urlMap.get(url) == null) {
            urlMap.put(url, currentTimeMillis);
            return false;
        } else {
            Long lastCurrentTimeMillis = urlMap.get(url);
            Long aa = currentTimeMillis - lastCurrentTimeMillis;
            // Integer division truncates to whole seconds, so a gap of 10.9 s becomes 10, which is
            // not greater than 10, and the call counts as repeated.
            aa = aa / 1000;
            if (aa > 10) {
                urlMap.put(url, currentTimeMillis);
                Log.e("currentTimeMillis", "currentTimeMillis   false " + aa);
                return false;
            } else {
                // A rejected call does not refresh the stored time, so the window is measured from
                // the last accepted request.
                Log.e("currentTimeMillis", "currentTimeMillis   true " + aa);
                return true;
            }
        }
    }
}
