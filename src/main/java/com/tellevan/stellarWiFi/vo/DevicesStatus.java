/*
 * Holds a lamp's state: colour temperature, brightness, r/g/b/w channels, scene, speed, mode, a
 * tag and an on/off switcher, all as nullable boxes. Some getters turn null into 0 or false and
 * others return the raw box, so callers must pick the accessor that fits how they handle unset
 * values. toColor builds an opaque Android colour from r, g and b. The class is Serializable and
 * is embedded in DevicesVo and DevicesTaskVo.
 */
package com.tellevan.stellarWiFi.vo;

import android.graphics.Color;

import java.io.Serializable;

public class DevicesStatus  implements Serializable {

    /**
     * cct is public while bright is private, so cct can also be read or changed without accessors.
     */
    public Integer cct; //色温
    private Integer bright; //亮度
    Integer r;
    Integer g;
    Integer b;
    Integer w;
    Integer scene;  //场景
    Integer speed; //演变速度
    Integer mode;
    Integer tag;    //演变中

    public Boolean switcher;  //（LampStatus）

    /**
     * Returns 0 when mode was never set; getMode2 returns the raw box, so only there does null
     * mean unset.
     */
    public Integer getMode() {
        return mode == null ? 0 : mode ;
    }
    public Integer getMode2() {
        return mode ;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    /**
     * An unset tag reads as 0, and the primitive return unboxes it.
     */
    public int getTag() {
        return tag == null ? 0 : tag ;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    /**
     * Unlike brightness, cct is returned as-is and may be null.
     */
    public Integer getCct() {
        return cct ;
    }

    public void setCct(Integer cct) {
        this.cct = cct;
    }

    /**
     * Null brightness reads as 0; the setter takes a primitive, so it cannot store null.
     */
    public int getBright() {
        return bright == null ? 0 : bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    /**
     * Returns the raw box and may be null; getSwitcher is the null-safe form.
     */
    public Boolean  isSwitcher() {
        return switcher ;
    }

    public void setSwitcher(Boolean switcher) {
        this.switcher = switcher;
    }

    public Integer getR() {
        return r;
    }

    public void setR(Integer r) {
        this.r = r;
    }

    public Integer getG() {
        return g;
    }

    public void setG(Integer g) {
        this.g = g;
    }

    public Integer getB() {
        return b;
    }

    public void setB(Integer b) {
        this.b = b;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getScene() {
        return scene;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    /**
     * Maps an unset switcher to false.
     */
    public Boolean getSwitcher() {
        return switcher == null ? false : switcher ;
    }

    /**
     * Alpha is fixed at 255 and each null channel becomes 0, so r=255 with g and b unset gives
     * opaque red; w is not used.
     */
    public int  toColor(){
        return Color.argb(255,r!=null?r:0,g!=null?g:0,b!=null?b:0);
    }

    @Override
    public String toString() {
        // Prints raw fields, so unset values appear as null, not as the getters' defaults.
        return "DevicesStatus{" +
                "cct=" + cct +
                ", bright=" + bright +
                ", r=" + r +
                ", g=" + g +
                ", b=" + b +
                ", w=" + w +
                ", scene=" + scene +
                ", speed=" + speed +
                ", mode=" + mode +
                ", tag=" + tag +
                ", switcher=" + switcher  +
                '}';
    }
}
