/*
 * Lets a holder set and read the one OnDevicePropChangeListener it reports device property changes
 * to.
 */
package com.tellevan.stellarWiFi.fragment;

public interface OnDevicePropListenable {
    void setOnDevicePropChangeListener(OnDevicePropChangeListener listener);

    OnDevicePropChangeListener getOnDevicePropChangeListener();

}
