/*
 * Wraps one subscription flag, set by the only constructor and changeable through setSubscribe.
 */
package com.tellevan.stellarWiFi.vo;

public class SubscribeVo {

    boolean isSubscribe;

    public SubscribeVo(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
