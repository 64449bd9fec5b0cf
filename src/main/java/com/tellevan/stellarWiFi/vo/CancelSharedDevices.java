package com.tellevan.stellarWiFi.vo;

/**
 * Ends the share of device mac with user sid (the recipient; a recipient gives its own id).
 */
public class CancelSharedDevices {

    String sid;
    String mac;

    public CancelSharedDevices(String sid, String mac) {
        this.sid = sid;
        this.mac = mac;
    }
}
