/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** dp to pixel conversion with the screen's density. */
public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
