/*
 * Carries one header image string, which the no-argument constructor leaves null until
 * setHeadImage is called.
 */
package com.tellevan.stellarWiFi.vo;

public class ChangeHeaderImageVo {

    String headerImage;

    public ChangeHeaderImageVo(){}
    public ChangeHeaderImageVo(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * The getter and setter use the name headImage, not the field's name headerImage.
     */
    public String getHeadImage() {
        return headerImage;
    }

    public void setHeadImage(String headerImage) {
        this.headerImage = headerImage;
    }
}
