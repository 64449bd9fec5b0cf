/*
 * States a countdown timer can be in: running, paused or finished.
 */
package com.tellevan.stellarWiFi.util.countdowntimer;

/**
 * 计时器的各种状态
 */
public enum TimerState {
    START,
    PAUSE,
    FINISH,
}
