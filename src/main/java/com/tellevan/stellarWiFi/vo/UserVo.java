/*
 * Carries the account's fields with no logic of its own: each getter returns its field unchanged
 * and each setter overwrites it.
 */
package com.tellevan.stellarWiFi.vo;

/**
 * The signed-in user as auth/info and auth/login return it; the token is kept with it in the
 * local cache.
 */
public class UserVo {

    /**
     * No setter: id, like countryCode, can only be read through this class.
     */
    String id;
    String token;
    String email;
    String phoneNumber;
    String countryCode;
    String nickname;
    String headerImage;
    String amazonEmail;
    /**
     * amazonID has a setter but no getter, so other classes can write it but cannot read it back
     * through this class.
     */
    String amazonID;
    /**
     * Its accessors drop the is prefix (isSubscribe(), setSubscribe(boolean)), so bean-style code
     * sees a property named subscribe.
     */
    boolean isSubscribe;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getAmazonEmail() {
        return amazonEmail;
    }

    public void setAmazonEmail(String amazonEmail) {
        this.amazonEmail = amazonEmail;
    }

    public void setAmazonID(String amazonID) {
        this.amazonID = amazonID;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
