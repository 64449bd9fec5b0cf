/*
 * Carries the old and new password values, both set by the constructor, with no setters.
 */
package com.tellevan.stellarWiFi.vo;

/**
 * Old and new password hashes.
 */
public class ChangePasswordVo {

    String oldPassword;
    String newPassword;

    public ChangePasswordVo(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
