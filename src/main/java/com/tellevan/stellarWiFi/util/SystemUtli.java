/*
 * Returns the default display's width in pixels, read from the application's WindowManager.
 */
package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.view.WindowManager;

import com.tellevan.stellarWiFi.app.StellarApplication;

public class SystemUtli {
    public static int getScreen(){
        WindowManager wm = (WindowManager) StellarApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
}
