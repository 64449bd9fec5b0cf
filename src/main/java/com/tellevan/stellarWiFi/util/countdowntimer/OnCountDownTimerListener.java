/*
 * Callbacks a countdown timer fires with the remaining milliseconds on each tick and when it
 * finishes.
 */
package com.tellevan.stellarWiFi.util.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
