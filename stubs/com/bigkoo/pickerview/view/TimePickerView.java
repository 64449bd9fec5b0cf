/*
 * Stand-in replacement of Android-PickerView (com.bigkoo.pickerview), written for this app, with only
 * the members the app calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;

/** A time picker made by TimePickerBuilder: a dialog of number wheels. */
public class TimePickerView {
    private final Dialog mDialog;

    public TimePickerView(Dialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }
}
