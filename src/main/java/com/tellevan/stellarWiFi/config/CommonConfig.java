package com.tellevan.stellarWiFi.config;

import android.content.pm.ApplicationInfo;

import com.tellevan.stellarWiFi.app.StellarApplication;

public class CommonConfig {

    public static final boolean isTest = false;

    public static boolean isDebug() {
        try {
            // Reads the debuggable flag of the installed build. Any exception, such as the app not
            // being set yet, gives false.
            return (StellarApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    //测试服务器
    private static final String BaseUrlTest = "https://kitserver.lamp-cloud.example:5000/v1.0/";
    //正式服务器
    private static final String BaseUrl = "https://remote.lamp-cloud.example:5000/v1.0/";

    /**
     * Returns the production URL, or the one the system property stellar.api.base names (a
     * stand-in). Neither isTest nor BaseUrlTest is consulted.
     */
    public static String BaseUrl() {
        return System.getProperty("stellar.api.base", BaseUrl);
    }


    //刷新加载时间
    public static final int Refresh_LoadingTime = 1500;
    //定时获取网络时间 30 秒
    public static final long GetTheNetworkTimeInterval = 30000;
}
