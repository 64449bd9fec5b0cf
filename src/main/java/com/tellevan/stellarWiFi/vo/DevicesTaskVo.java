/*
 * Describes a scheduled task on a device: owner, name, task type, a countdown and its end time,
 * alarm on and off times as strings, an enable flag, the target device MAC, a repeat list and the
 * lamp state to apply. Fields are public and also have getters and setters. The lamp state is a
 * nested DevicesStatus, and both classes are Serializable.
 */
package com.tellevan.stellarWiFi.vo;

import java.io.Serializable;
import java.util.List;

public class DevicesTaskVo implements Serializable {

    public String ownerId;
    public String name;
    public Integer countdown;
    public Integer countdownEndTime;
    public Integer taskType;

    public String alarmOffTime;
    /**
     * A primitive, so it defaults to false and cannot be null, though its accessors use Boolean.
     */
    public boolean enable;
    public String deviceMac;
    public String id;
    public String alarmOnTime;

    /**
     * The class has no accessor for this flag; only the public field reads or writes it.
     */
    public Boolean taskBelongsToShortcut;
    /**
     * Null until set; the setter stores the given list reference itself, so later changes to that
     * list show here.
     */
    public List<Integer> repeat;
    public DevicesStatus devicesStatus;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCountdown() {
        return countdown;
    }

    /**
     * Autoboxes the primitive flag, so it never returns null.
     */
    public Boolean isEnable() {
        return enable;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setCountdown(Integer countdown) {
        this.countdown = countdown;
    }

    public Integer getCountdownEndTime() {
        return countdownEndTime;
    }

    public void setCountdownEndTime(Integer countdownEndTime) {
        this.countdownEndTime = countdownEndTime;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getAlarmOffTime() {
        return alarmOffTime;
    }

    public void setAlarmOffTime(String alarmOffTime) {
        this.alarmOffTime = alarmOffTime;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmOnTime() {
        return alarmOnTime;
    }

    public void setAlarmOnTime(String alarmOnTime) {
        this.alarmOnTime = alarmOnTime;
    }

    public List<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(List<Integer> repeat) {
        this.repeat = repeat;
    }

    public DevicesStatus getDevicesStatus() {
        return devicesStatus;
    }

    public void setDevicesStatus(DevicesStatus devicesStatus) {
        this.devicesStatus = devicesStatus;
    }

    @Override
    public String toString() {
        // Lists every field except taskBelongsToShortcut, and devicesStatus prints through its own
        // toString.
        return "DevicesTaskVo{" +
                "taskType=" + taskType +
                ", alarmOffTime='" + alarmOffTime + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", enable=" + enable +
                ", deviceMac='" + deviceMac + '\'' +
                ", id='" + id + '\'' +
                ", alarmOnTime='" + alarmOnTime + '\'' +
                ", countdown=" + countdown +
                ", repeat=" + repeat +
                ", devicesStatus=" + devicesStatus +
                ", countdownEndTime=" + countdownEndTime +
                ", name='" + name + '\'' +
                '}';
    }
}
