/*
 * Reports a device's firmware upgrade state: whether an upgrade is needed, the current and latest
 * version strings, a description, whether an upgrade is running and its progress. All fields are
 * package-private and have plain getters and setters. Unset booleans read as false and progress
 * reads as 0.
 */
package com.tellevan.stellarWiFi.vo;

public class DevicesUpgradeVo {
    boolean needUpgrade;
    String curentFrameVersion;
    String latestFrameVersion;
    String versionDescription;

    /**
     * Its accessors are named setUpgrading and isUpgrading, so bean-style mapping sees a property
     * called upgrading.
     */
    boolean isUpgrading;
    /**
     * DevicesVo notes progress values of -100 for success, -1 for failure and 0-100 otherwise;
     * this class does not check that range.
     */
    int progress;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getCurentFrameVersion() {
        return curentFrameVersion;
    }

    public void setCurentFrameVersion(String curentFrameVersion) {
        this.curentFrameVersion = curentFrameVersion;
    }

    public String getLatestFrameVersion() {
        return latestFrameVersion;
    }

    public void setLatestFrameVersion(String latestFrameVersion) {
        this.latestFrameVersion = latestFrameVersion;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public boolean isUpgrading() {
        return isUpgrading;
    }

    public void setUpgrading(boolean upgrading) {
        isUpgrading = upgrading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
