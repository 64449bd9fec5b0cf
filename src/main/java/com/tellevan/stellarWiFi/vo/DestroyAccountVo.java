package com.tellevan.stellarWiFi.vo;

/**
 * Deletes the account: password hash and the code sent for it.
 */
public class DestroyAccountVo {

    String password;
    String verificationCode;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
