/*
 * Start, pause, resume, stop and reset operations a countdown timer implementation exposes.
 */
package com.tellevan.stellarWiFi.util.countdowntimer;

public interface ITimerSupport {
    void start();
    void pause();
    void resume();
    void stop();
    void reset();
}
