/*
 * Backs a minute picker whose zero-based positions stand for minutes from position + 1. The
 * constructor fixes the starting minute, and the listener is told of each new choice in minutes,
 * not as a position.
 */
package com.tellevan.stellarWiFi.adapter;

import com.gcssloop.widget.DefaultTimeAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;

public class FixedTimeDelayAdapter extends DefaultTimeAdapter {

    // 设置默认值
    private int mDefaultPos = 1;
    private TimeSelectChangeListener mListener;
    /**
     * 多分钟延时最多循环至60分钟，并根据入参defaultPos 生成默认值
     *
     * @param defaultPos 默认选择的分钟数（1-60）
     * @param listener  循环时间框选项改变监听接口
     */
    public FixedTimeDelayAdapter( int defaultPos ,TimeSelectChangeListener listener) {

        // defaultPos is clamped into 1..60 before it is stored. For example, 0 becomes 1 and 75
        // becomes 60.
        if (defaultPos<1)
        {
            defaultPos =1;
        }

        mDefaultPos = defaultPos>60?60: defaultPos;
        mListener = listener;

    }

    @Override
    public String getText(int position) {
        // Position 0 reads "1" followed by the localized minute word, so every label is one more
        // than its index.
        String text = (position + 1) + " "+ StellarApplication.getInstance().getResources().getString(R.string.minute);
        return text;
    }

    /**
     * 设置默认选择时间
     * @return 选择时间
     */
    @Override
    public int getDefaultPos() {
        // Converts the stored minute count back to a zero-based index, so a default of 15 minutes
        // selects position 14.
        return mDefaultPos-1;
    }

    @Override
    public void onSelectChanged(int position) {
        if (mListener != null) {
            // Reports minutes using the same +1 shift as getText, so position 9 arrives as 10.
            mListener.onTimeSelectChanged(position + 1);
        }
    }

    public interface TimeSelectChangeListener {
        /**
         * 循环时间框改变回调
         * @param countForTime 选择的分钟数
         */
        void onTimeSelectChanged(int countForTime);
    }
}
