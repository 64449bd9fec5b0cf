/*
 * Pairs an Amazon account email with an Amazon ID, both set by the only constructor and afterwards
 * readable or replaceable through getters and setters.
 */
package com.tellevan.stellarWiFi.vo;

public class BindingAlexaVo {

    /**
     * Both fields are public, so callers can change them without the setters.
     */
    public String AmazonEmail;
    public String   AmazonID;

    public BindingAlexaVo(String AmazonEmail, String AmazonID) {
        this.AmazonEmail = AmazonEmail;
        this.AmazonID = AmazonID;
    }

    public String getAmazonEmail() {
        return AmazonEmail;
    }

    public void setAmazonEmail(String amazonEmail) {
        AmazonEmail = amazonEmail;
    }

    public String getAmazonID() {
        return AmazonID;
    }

    public void setAmazonID(String amazonID) {
        AmazonID = amazonID;
    }
}
