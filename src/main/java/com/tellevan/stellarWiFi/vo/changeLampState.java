package com.tellevan.stellarWiFi.vo;

/**
 * Switches a lamp on or off; the key is the switcher of DevicesStatus.
 */
public class changeLampState {

    boolean switcher;

    public changeLampState(boolean switcher) {
        this.switcher = switcher;
    }
}
