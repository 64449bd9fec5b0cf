package com.tellevan.stellarWiFi.vo;

import java.util.List;

/**
 * Shares these device macs with the user of the e-mail, or of the phone number and country code.
 */
public class AddSharedDevicesVo {

    List<String> devices;
    String email;
    String phoneNumber;
    String countryCode;

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
