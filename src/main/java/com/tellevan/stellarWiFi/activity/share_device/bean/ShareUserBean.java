/*
 * Holds a user name and a shared-to-other flag; SharedFragment builds one from a user id and true,
 * and places it ahead of that user's group of shared devices.
 */
package com.tellevan.stellarWiFi.activity.share_device.bean;

public class ShareUserBean {

    private String mUserName;

    private boolean isSharedToOther;

    public ShareUserBean() {
    }

    public ShareUserBean(String userName, boolean isSharedToOther) {
        mUserName = userName;
        this.isSharedToOther = isSharedToOther;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public boolean isSharedToOther() {
        return isSharedToOther;
    }

    public void setSharedToOther(boolean sharedToOther) {
        isSharedToOther = sharedToOther;
    }
}
