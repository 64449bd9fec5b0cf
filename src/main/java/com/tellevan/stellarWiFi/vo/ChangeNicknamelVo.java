package com.tellevan.stellarWiFi.vo;

/**
 * The user's new nickname.
 */
public class ChangeNicknamelVo {

    String nickname;

    public ChangeNicknamelVo(String nickname) {
        this.nickname = nickname;
    }
}
