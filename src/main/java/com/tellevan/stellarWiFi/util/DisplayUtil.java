package com.tellevan.stellarWiFi.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to px for this screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp to px for this screen and font scale, rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
