package com.tellevan.stellarWiFi.util.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread's Handler: onTick at the start and then every interval with the
 * milliseconds left, onFinish when millisInFuture has run out. It can be paused, resumed, stopped
 * and started again from the full time.
 */
public class CountDownTimerSupport implements ITimerSupport {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private long mMillisUntilFinished;
    /**
     * Uptime of the next tick, and while paused the time that was left to it.
     */
    private long mNextTickAt;
    private long mPausedDelay;
    private TimerState mTimerState = TimerState.FINISH;
    private OnCountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mMillisUntilFinished <= 0) {
                mTimerState = TimerState.FINISH;
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            if (mListener != null) {
                mListener.onTick(mMillisUntilFinished);
            }
            long delay = Math.min(mCountDownInterval, mMillisUntilFinished);
            mMillisUntilFinished -= delay;
            schedule(delay);
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    private void schedule(long delay) {
        mNextTickAt = SystemClock.uptimeMillis() + delay;
        mHandler.postDelayed(mTick, delay);
    }

    /**
     * Starts again from the full time; the first tick comes at once.
     */
    @Override
    public void start() {
        start(0);
    }

    /**
     * Starts again from the full time; the first tick comes after delay milliseconds.
     */
    public void start(long delay) {
        reset();
        mTimerState = TimerState.START;
        schedule(delay);
    }

    @Override
    public void pause() {
        if (mTimerState == TimerState.START) {
            mHandler.removeCallbacks(mTick);
            mPausedDelay = Math.max(0, mNextTickAt - SystemClock.uptimeMillis());
            mTimerState = TimerState.PAUSE;
        }
    }

    @Override
    public void resume() {
        if (mTimerState == TimerState.PAUSE) {
            mTimerState = TimerState.START;
            schedule(mPausedDelay);
        }
    }

    /**
     * Cancels the countdown without onFinish.
     */
    @Override
    public void stop() {
        mHandler.removeCallbacks(mTick);
        mTimerState = TimerState.FINISH;
    }

    /**
     * Stops, and sets the time left back to the full time.
     */
    @Override
    public void reset() {
        stop();
        mMillisUntilFinished = mMillisInFuture;
    }
}
