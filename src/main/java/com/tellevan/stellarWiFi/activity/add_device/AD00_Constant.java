/*
 * Constant string keys for passing a target network, its password, a device network, a device MAC
 * and an error message as extras, plus one request and result code value.
 */
package com.tellevan.stellarWiFi.activity.add_device;

public class AD00_Constant {
    public static final String KEY_TARGET_WIFI="target_wifi";
    public static final String KEY_TARGET_PASSWORD="target_password";
    public static final String KEY_DEVICE_WIFI="device_wifi";
    public static final String KEY_DEVICE_MAC="device_mac";
    public static final String KEY_ERROR_MESSAGE="error_message";
    public static final int TARGET_WIFI_REQUEST_CODE =3434;
    public static final int TARGET_WIFI_RESULT_CODE =3434;
}
