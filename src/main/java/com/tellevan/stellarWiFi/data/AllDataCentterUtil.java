/*
 * Resets the shared data centers in two ways: LogOut only marks the user as logged out but keeps
 * the user's info, while destruction also clears that info. Both clear the four device, shortcut
 * and share centers.
 */
package com.tellevan.stellarWiFi.data;

public class AllDataCentterUtil {

    public static void LogOut(){
        UserInfoDataCenter.getInstance().setLogined(false);
        AllDeviceDataCenter.getInstance().clear();
        ShortcutListDataCenter.getInstance().clear();
        OneDeviceDataCenter.getInstance().clear();
        ShareDeviceDataCenter.getInstance().clear();
    }

    public static void destruction(){
        UserInfoDataCenter.getInstance().clear();
        AllDeviceDataCenter.getInstance().clear();
        ShortcutListDataCenter.getInstance().clear();
        OneDeviceDataCenter.getInstance().clear();
        ShareDeviceDataCenter.getInstance().clear();
    }
}
