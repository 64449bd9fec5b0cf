/*
 * Each instance creates its own KeyboardUtil, so one instance is made per activity; a keyboard
 * show reaches every registered listener as true, a hide as false.
 */
package com.tellevan.stellarWiFi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * KeyboardUtil for several listeners that come and go: each registered one is told whether the
 * soft keyboard now covers the screen.
 */
public class KeyboardUtils {
    private final List<KeyboardPopListener> mListeners = new ArrayList<>();

    public KeyboardUtils(Activity activity) {
        new KeyboardUtil(activity).setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                notifyListeners(true);
            }

            @Override
            public void onKeyboardHide() {
                notifyListeners(false);
            }
        });
    }

    private void notifyListeners(boolean isResize) {
        // Iterating over a copy lets a listener unregister itself or others during the callback
        // without a ConcurrentModificationException.
        for (KeyboardPopListener listener : new ArrayList<>(mListeners)) {
            listener.onKeyboardChanged(isResize);
        }
    }

    public void registerKeyboardListener(KeyboardPopListener listener) {
        // There is no duplicate check, so a listener added twice is called twice and needs two
        // unregisters.
        mListeners.add(listener);
    }

    public void unRegisterKeyboardListener(KeyboardPopListener listener) {
        mListeners.remove(listener);
    }

    public interface KeyboardPopListener {
        void onKeyboardChanged(boolean isResize);
    }
}
