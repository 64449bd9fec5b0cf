/*
 * Implements every OnDevicePropChangeListener callback with an empty body, so a subclass can
 * override only the changes it needs, such as onColorTempChanged from the color-temperature
 * fragment.
 */
package com.tellevan.stellarWiFi.fragment;

import com.tellevan.stellarWiFi.vo.DevicesStatus;

public class DevicePropChangeAdapter implements OnDevicePropChangeListener {
    @Override
    public void onModeChanged(DevicesStatus devicesStatus) {

    }

    @Override
    public void onSceneChanged(int scne, int cct) {

    }

    @Override
    public void onBrightChanged(int brightness) {

    }

    @Override
    public void onColorTempChanged(int colorTemp) {

    }

    @Override
    public void onColorChanged(int[] RGBCW) {

    }
}
