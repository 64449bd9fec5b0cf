package com.tellevan.stellarWiFi.vo;

/**
 * One entry of the mode list file; the same object is sent back when a mode is chosen.
 */
public class ModeVo {

    int devType;
    Integer mode;
    String name;
    String description;
    String image_url;

    public int getDevType() {
        return devType;
    }

    public Integer getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }
}
