/*
 * Holds a device's new name and room id, both set in the constructor and read back through the
 * getters.
 */
package com.tellevan.stellarWiFi.vo;

/**
 * New name and room of a device.
 */
public class ChangeDeviceMessageVo {

    String name;
    Integer roomId;

    /**
     * The int roomId is boxed into the Integer field.
     */
    public ChangeDeviceMessageVo(String name, int roomId) {
        this.name = name;
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public Integer getRoomId() {
        return roomId;
    }
}
