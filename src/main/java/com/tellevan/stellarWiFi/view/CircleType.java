/*
 * The three color schemes CircleTextView.setType chooses between.
 */
package com.tellevan.stellarWiFi.view;

public enum CircleType {
    common,selected,unable;
}
