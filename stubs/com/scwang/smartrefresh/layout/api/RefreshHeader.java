/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header view placed in a SmartRefreshLayout. Offsets are in pixels; percent is the pull offset
 * over the header height (1 = the refresh threshold); extendHeight is how far beyond it the header
 * may be pulled.
 */
public interface RefreshHeader {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout knows the header height. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The finger drags the header. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** The header moves back by itself (finger lifted). */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** The finger was lifted past the threshold: refreshing starts. */
    void onReleased(RefreshLayout layout, int height, int extendHeight);

    /** Refreshing has started. */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /** Refreshing ended; returns how many ms the header still stays open. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    /** Sideways drag while pulling, when isSupportHorizontalDrag(). */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}
