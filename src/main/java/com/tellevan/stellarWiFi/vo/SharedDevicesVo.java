package com.tellevan.stellarWiFi.vo;

/**
 * One share of the list: which device went to which user, and when. deviceName is filled in
 * locally from the device list.
 */
public class SharedDevicesVo {

    String userId;
    String deviceMac;
    String sharedDate;
    String deviceName;

    public String getUserId() {
        return userId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getSharedDate() {
        return sharedDate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
