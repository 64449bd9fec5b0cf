package com.tellevan.stellarWiFi.vo;

/**
 * New phone number and country code with the code sent to it and the password hash.
 */
public class ChangPhoneNumberVo {

    String newPhoneNumber;
    String newCountryCode;
    String password;
    String verificationCode;

    public void setNewPhoneNumber(String newPhoneNumber) {
        this.newPhoneNumber = newPhoneNumber;
    }

    public void setNewCountryCode(String newCountryCode) {
        this.newCountryCode = newCountryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
