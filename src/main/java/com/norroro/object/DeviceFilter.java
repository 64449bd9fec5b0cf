package com.norroro.object;

/**
 * Kinds of bulb, named as a discovery reply reports them ("type").
 */
public class DeviceFilter {
    public enum LIGHT_TYPES {
        RGB, CCT, RB, WHITE, TOP, DESK
    }
}
