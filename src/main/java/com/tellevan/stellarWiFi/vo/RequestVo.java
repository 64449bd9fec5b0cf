package com.tellevan.stellarWiFi.vo;

/**
 * Register body: e-mail or phone number with country code, password hash, the verification code
 * and the newsletter choice.
 */
public class RequestVo {

    String email;
    String phoneNumber;
    String countryCode;
    String password;
    String verificationCode;
    boolean isSubscribe;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
