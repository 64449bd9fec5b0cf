/*
 * Wraps one int brightness value, which the no-argument constructor leaves at 0 and the other
 * constructor sets directly.
 */
package com.tellevan.stellarWiFi.vo;

public class ChangeLampLightenesseVo {

    int bright;

    public ChangeLampLightenesseVo(){}

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public ChangeLampLightenesseVo(int bright){
        this.bright = bright;
    }
}
