package com.tellevan.stellarWiFi.vo;

/**
 * Body that registers a bulb with the cloud after it joined the home Wi-Fi.
 */
public class AddDeviceVo {

    int devType;
    int hardware;
    int software;
    String mac;
    String name;

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setHardware(int hardware) {
        this.hardware = hardware;
    }

    public void setSoftware(int software) {
        this.software = software;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }
}
