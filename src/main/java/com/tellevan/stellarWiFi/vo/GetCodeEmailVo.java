package com.tellevan.stellarWiFi.vo;

/**
 * Asks for a verification code sent to this e-mail.
 */
public class GetCodeEmailVo {

    String email;

    public GetCodeEmailVo(String email) {
        this.email = email;
    }
}
