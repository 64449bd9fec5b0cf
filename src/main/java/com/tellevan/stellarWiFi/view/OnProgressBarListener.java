/*
 * Callback that reports a progress bar's current value together with its maximum.
 */
package com.tellevan.stellarWiFi.view;

/**
 * 进度条移动监听器
 */
public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
