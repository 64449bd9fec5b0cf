/*
 * Stand-in replacement of Android-PickerView (com.bigkoo.pickerview), written for this app, with only
 * the members the app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the time picked when the picker's submit button is pressed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
