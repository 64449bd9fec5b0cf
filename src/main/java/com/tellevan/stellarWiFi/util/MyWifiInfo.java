package com.tellevan.stellarWiFi.util;

/**
 * A stored Wi-Fi password, as WifiUtils.getWifiInfo finds it.
 */
public class MyWifiInfo {
    private final String pwd;

    public MyWifiInfo(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }
}
