/*
 * Carries one enable flag, which stays false until setEnable is called.
 */
package com.tellevan.stellarWiFi.vo;

public class SwitchShortcutVo {
    boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
