/*
 * Shared string keys and three small int codes, with countdown, timing and changeState holding the
 * distinct values 3, 2 and 1.
 */
package com.tellevan.stellarWiFi.bean;

public class Constants {

    /**
     * Kept as public constants so the code that writes a value and the code that reads it use the
     * same key text.
     */
    public static final String K_SHOURTCUT_TYPE = "type";



    public static final String BlubScanResult = "BlubScanResult";
    public static final String ConnectWifiInfo = "ConnectWifiInfo";
    public static final String ConnectWifiPassword = "ConnectWifiInfoPassword";

    public static final String K_devicesStatus = "devicesStatus";

    public static final String K_DevicesVo = "devicesVo";
    public static final String K_DevicesTaskVo = "devicesTaskVo";
    public static final String K_DevicesTaskVo_ARRAY = "devicesTaskVos";
    public static final String K_ShortcutsVo = "ShortcutsVo";
    public static final String K_IDS = "ids";

    /**
     * These three ints must stay distinct, since each is a different code.
     */
    public static final int countdown = 3;
    public static final int timing = 2;
    public static final int changeState = 1;
}
