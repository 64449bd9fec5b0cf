package com.tellevan.stellarWiFi.vo;

/**
 * New e-mail with the code sent to it and the password hash.
 */
public class ChangeEmailVo {

    String newEmail;
    String password;
    String verificationCode;

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
