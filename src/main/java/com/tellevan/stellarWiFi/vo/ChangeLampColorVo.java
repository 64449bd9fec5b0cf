package com.tellevan.stellarWiFi.vo;

/**
 * A lamp colour, taken from an {R, G, B, W} array into the keys DevicesStatus uses.
 */
public class ChangeLampColorVo {

    int r;
    int g;
    int b;
    int w;

    public ChangeLampColorVo(int[] rgbw) {
        r = rgbw[0];
        g = rgbw[1];
        b = rgbw[2];
        w = rgbw[3];
    }
}
