/*
 * Holds shared string keys and integer codes that shortcut screens use to pass data through
 * intents and to match activity results.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

public class ShortcutConstants {

    public static final String K_ShortcutsVo = "ShortcutsVo";
    public static final String K_DevicesVo = "K_DevicesVo";
    public static final String K_DevicesTaskVo= "DevicesTaskVo";
    /**
     * The value of this key is a fixed string, not the class name that it names.
     */
    public static final String K_finish = "ProductionImplementShortcuntActivity_finish";
    public static final String modifyShortcutType = "ModifyShortcutType";

    /**
     * Names the kind of shortcut edit being performed; it is passed under the key
     * modifyShortcutType.
     */
    public enum ModifyShortcutType{
        ADDDEVICE,
        ALLCONTROL,
        ONECONTROL,
        ADDSHORTCUT
    }

    /**
     * The four request codes are consecutive values, 0x111 to 0x114 (273 to 276), so
     * onActivityResult can tell each launched screen's result apart.
     */
    public static final int CHANGE_SATE_REQUEST_CODE=0x111;
    public static final int CHANGE_COUNTDOWN_REQUEST_CODE=0x112;
    public static final int CHANGE_TIMING_REQUEST_CODE=0x113;

    public static final int SELECT_DEVICE_REQUEST_CODE=0x114;

    //传输的list
    public static final String devicevos_LIST="devicevos";
    public static final String taskvos_LIST="taskvos";

}
