/*
 * Describes one device as the app sees it: type, owner, software and hardware numbers, name,
 * online flag, error code, MAC, room, lamp parameters, countdown and timing flags, and
 * firmware-upgrade fields. Fields are public and also have accessors. Several getters map null to
 * a default (room 0, online false, countdown false, isOwner false), so callers can unbox their
 * results. The lamp parameters are a nested DevicesStatus, which is also Serializable, so the
 * whole object can be serialized. softwareSmallTen tests whether the software number is below 10.
 */
package com.tellevan.stellarWiFi.vo;

import java.io.Serializable;

public class DevicesVo implements Serializable {

    public int devType;                 //设备类型
    public String owner;
    public int software;                //设备软件版本号
    public int hardware;
    /**
     * Boxed and may be null; getIsOwner maps null to false.
     */
    public Boolean isOwner;
    public String name;
    public Boolean online;              //在线离线
    public int errorCode;               //设备故障ID
    public String mac;

    /**
     * Separate from receivedDate below; each has its own getter and setter, and setting one leaves
     * the other unchanged.
     */
    public String receievedDate;
    public Integer roomId;              //设备房间id
    public DevicesStatus parameter; //灯参数
    /**
     * Boxed; getCountdownOn turns null into false.
     */
    public Boolean isConuntDownOn;
    /**
     * A primitive that defaults to false; getTimingOn boxes it and never returns null, while
     * setTimingOn unboxes and throws NullPointerException on null.
     */
    public boolean isTimingOn;

    public boolean needUpgrade;          //需再升级
    public boolean isUpgrading;         //升级中

    /**
     * Stored as given, with no unit or range check here.
     */
    public int upgradeTimeout;
    public int progress;                //升级进度 -100：接收成功，-1：接收失败，范围0-100
    public String receivedDate;               //设备回传时间信息
    /**
     * Held as an int here, while DevicesUpgradeVo keeps the current version as a String.
     */
    public int currentFrameVersion;         //设备当前版本号
    public String latestFrameVersion;       //设备可升级的最新版本号
    public String versionDescription;       //固件升级描述

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isUpgrading() {
        return isUpgrading;
    }

    public void setUpgrading(boolean upgrading) {
        isUpgrading = upgrading;
    }

    public int getUpgradeTimeout() {
        return upgradeTimeout;
    }

    public void setUpgradeTimeout(int upgradeTimeout) {
        this.upgradeTimeout = upgradeTimeout;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public int getCurrentFrameVersion() {
        return currentFrameVersion;
    }

    public void setCurrentFrameVersion(int currentFrameVersion) {
        this.currentFrameVersion = currentFrameVersion;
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

    public String getReceievedDate() {
        return receievedDate;
    }

    public void setReceievedDate(String receievedDate) {
        this.receievedDate = receievedDate;
    }

    public Integer getRoomId() {
        // An unset room reads as 0, so room 0 and no room look the same to callers.
        return roomId == null ? 0 :roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public Boolean getCountdownOn() {
        return isConuntDownOn == null ? false : isConuntDownOn;
    }

    public void setCountdownOn(Boolean conuntDownOn) {
        isConuntDownOn = conuntDownOn;
    }

    public Boolean getTimingOn() {
        return isTimingOn;
    }

    public void setTimingOn(Boolean timingOn) {
        isTimingOn = timingOn;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Returns the owner string, not the isOwner flag.
     */
    public String getOwner() {
        return owner;
    }

    /**
     * This overload sets isOwner and setOwner(String) sets owner, so the argument type picks the
     * field; a bare setOwner(null) is ambiguous and does not compile without a cast.
     */
    public void setOwner(Boolean owner) {
        isOwner = owner;
    }
    /**
     * Null-safe read of isOwner.
     */
    public boolean getIsOwner() {
        return isOwner == null ? false : isOwner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unset online status reads as false.
     */
    public Boolean getOnline() {
        return online == null ? false : online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getHardware() {
        return hardware;
    }

    public void setHardware(int hardware) {
        this.hardware = hardware;
    }

    public DevicesStatus getParameter() {
        return parameter;
    }

    public void setParameter(DevicesStatus parameter) {
        this.parameter = parameter;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getSoftware() {
        return software;
    }

    public void setSoftware(int software) {
        this.software = software;
    }


    /**
     * True for software 9 or below, including the default 0; software 10 gives false.
     */
    public boolean softwareSmallTen(){
        return  software < 10;
    }

    /**
     * A parameter that was never set is shown as null.
     */
    @Override
    public String toString() {
        return "DevicesVo{" +
                "devType=" + devType +
                ", owner='" + owner + '\'' +
                ", software=" + software +
                ", hardware=" + hardware +
                ", isOwner=" + isOwner +
                ", name='" + name + '\'' +
                ", online=" + online +
                ", errorCode=" + errorCode +
                ", mac='" + mac + '\'' +
                ", receievedDate='" + receievedDate + '\'' +
                ", roomId=" + roomId +
                ", parameter=" + parameter +
                ", isCountdownOn=" + isConuntDownOn +
                ", isTimingOn=" + isTimingOn +
                ", needUpgrade=" + needUpgrade +
                ", isUpgrading=" + isUpgrading +
                ", upgradeTimeout=" + upgradeTimeout +
                ", progress=" + progress +
                ", receivedDate='" + receivedDate + '\'' +
                ", currentFrameVersion=" + currentFrameVersion +
                ", latestFrameVersion='" + latestFrameVersion + '\'' +
                ", versionDescription='" + versionDescription + '\'' +
                '}';
    }

}
