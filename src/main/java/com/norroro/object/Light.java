package com.norroro.object;

import java.io.Serializable;

/**
 * A bulb found by discovery: its MAC (16 hex digits), the IP address it answered from, its type and
 * its hardware and software versions.
 */
public class Light implements Serializable {
    private final String mac;
    private final String ipAddr;
    private final DeviceFilter.LIGHT_TYPES type;
    private final int hdVer;
    private final int softVer;

    public Light(String mac, String ipAddr, DeviceFilter.LIGHT_TYPES type, int hdVer, int softVer) {
        this.mac = mac;
        this.ipAddr = ipAddr;
        this.type = type;
        this.hdVer = hdVer;
        this.softVer = softVer;
    }

    public String getMac() {
        return mac;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public DeviceFilter.LIGHT_TYPES getType() {
        return type;
    }

    public int getHdVer() {
        return hdVer;
    }

    public int getSoftVer() {
        return softVer;
    }

    @Override
    public String toString() {
        return "Light{" + mac + " " + ipAddr + " " + type + " hd" + hdVer + " soft" + softVer + "}";
    }
}
