package com.tellevan.stellarWiFi.vo;

/**
 * Login body: the password hash with either the e-mail or the phone number and its country code.
 */
public class LoginInfoVo {

    String email;
    String phoneNumber;
    String countryCode;
    String password;

    public LoginInfoVo() {
    }

    /**
     * For the stored account of a re-login: an e-mail (the only kind with an "@") goes alone,
     * anything else is a phone number with its country code, as the login screen sent them.
     */
    public LoginInfoVo(String account, String password, String countryCode) {
        this.password = password;
        if (account.contains("@")) {
            email = account;
        } else {
            phoneNumber = account;
            this.countryCode = countryCode;
        }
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

    public void setPassword(String password) {
        this.password = password;
    }
}
