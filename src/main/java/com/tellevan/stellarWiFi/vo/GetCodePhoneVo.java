package com.tellevan.stellarWiFi.vo;

/**
 * Asks for a verification code sent by SMS to this phone number.
 */
public class GetCodePhoneVo {

    String countryCode;
    String phoneNumber;

    public GetCodePhoneVo(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }
}
