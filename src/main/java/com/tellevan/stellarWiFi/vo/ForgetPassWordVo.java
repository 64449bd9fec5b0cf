package com.tellevan.stellarWiFi.vo;

/**
 * Resets a forgotten password: the code, the new password hash, and the e-mail or the phone
 * number with its country code.
 */
public class ForgetPassWordVo {

    String verificationCode;
    String password;
    String email;
    String phoneNumber;
    String countryCode;

    public ForgetPassWordVo(String verificationCode, String password) {
        this.verificationCode = verificationCode;
        this.password = password;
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
