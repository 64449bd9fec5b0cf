/*
 * Wraps one int cct value, which the no-argument constructor leaves at 0 and the other constructor
 * sets directly.
 */
package com.tellevan.stellarWiFi.vo;

public class ChangeLampCCTVo {

    int cct;

    public ChangeLampCCTVo(){}

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public ChangeLampCCTVo(int cct){
        this.cct = cct;
    }
}
