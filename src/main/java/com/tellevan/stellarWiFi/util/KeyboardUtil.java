package com.tellevan.stellarWiFi.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes on an activity: after each layout the visible
 * part of the window is measured, and a covered bottom of over a quarter of the screen counts as
 * the keyboard.
 */
public class KeyboardUtil {
    private KeyboardChangeListener mListener;
    private boolean mShowing;

    public KeyboardUtil(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = decorView.getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            boolean showing = keyboardHeight > screenHeight / 4;
            if (showing == mShowing) {
                return;
            }
            mShowing = showing;
            if (mListener == null) {
                return;
            }
            if (showing) {
                mListener.onKeyboardShow(keyboardHeight);
            } else {
                mListener.onKeyboardHide();
            }
        });
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        mListener = listener;
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }
}
