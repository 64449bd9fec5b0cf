/*
 * Callbacks through which changes to a device's mode, scene and speed, colors, brightness and
 * color temperature are reported to a listener.
 */
package com.tellevan.stellarWiFi.fragment;

import com.tellevan.stellarWiFi.vo.DevicesStatus;

public interface OnDevicePropChangeListener {
    void onModeChanged(DevicesStatus devicesStatusVo);

    void onSceneChanged(int scene, int sceneSpeed);

    void onColorChanged(int[] colorsVos);

    void onBrightChanged(int brightVo);

    void onColorTempChanged(int colorVo);
}
