/*
 * A circular countdown dial that shows the remaining seconds as HH:MM:SS with a caption, plus an
 * arc of 55 ticks whose lit share follows remaining over total. setClockProgress loads both values
 * and starts a Handler-driven Runnable that subtracts one each second and redraws. setClockStop
 * and resetClock clear the run flag, which ends that chain at the next tick. At zero the optional
 * OnFinishListener is notified.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.DisplayUtil;

public class ClockView extends View {
    private int mRotate = 0;
    private ClockView mInstance = null;
    private OnFinishListener mOnFinishListener = null;
    private static final float DEFAULT_LONG_DEGREE_LENGTH = 20;//刻度长度
    private static final float DEFAULT_DEGREE_WIDTH = 2;
    private static float DEFAULT_NUMBER_SIZE = 27;//默认00:00:00字体大小
    private static float DEFAULT_TEXT_SIZE = 13.3f;//默认倒计时文本大小
    private static final int DEFAULT_MIN_WIDTH = 67;
    /**
     * Both values are seconds: each tick subtracts one every 1000 ms, and showSurplusTime splits
     * the value into hours, minutes and seconds.
     */
    private long mTotal = 100;//设定倒计时时间
    private long mSurplus = 100;//剩余时间
    /**
     * When false, a queued tick returns without decrementing or reposting.
     */
    private boolean isThreadRun = true;//倒计时运行状态
    float borderWidth;
    float numberTextSize;
    float textTextSize;
    float degreeLength;
    int minWidth;

    public interface OnFinishListener {
        void onCountdownFinished();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public ClockView(Context context) {
        super(context);
        init();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderWidth = DisplayUtil.dip2px(getContext(), DEFAULT_DEGREE_WIDTH);
        numberTextSize = DisplayUtil.sp2px(getContext(), DEFAULT_NUMBER_SIZE);
        textTextSize = DisplayUtil.sp2px(getContext(), DEFAULT_TEXT_SIZE);
        degreeLength = DisplayUtil.dip2px(getContext(), DEFAULT_LONG_DEGREE_LENGTH);
        minWidth = DisplayUtil.dip2px(getContext(), DEFAULT_MIN_WIDTH);
        if (mInstance == null)
            mInstance = this;
    }

    /**
     * 设置倒计时进度
     *
     * @param total
     * @param surplus
     */
    public void setClockProgress(Long total, Long surplus) {
        //总时长必须不小于剩余时长
        if (total > 0 && total >= surplus && surplus > 0) {
            // Accepted only when 0 < surplus <= total; anything else, such as surplus 0 or surplus
            // above total, leaves the state untouched. A null argument throws on unboxing.
            isThreadRun = true;
            mTotal = total;
            mSurplus = surplus;
            // Clearing any queued tick keeps repeated calls from running two chains. post runs the
            // first tick at once, so setClockProgress(60, 60) shows 00:00:59 on the next frame.
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        } else {
            return;
        }
    }

    /**
     * 设置倒计时暂停
     */
    public void setClockStop() {
        // The next queued tick sees the flag and ends the chain; calling setClockProgress again
        // starts a new one.
        isThreadRun = false;
    }

    /**
     * 重置倒计时为初始状态
     */
    public void resetClock() {
        // A queued tick stays queued but does nothing; 100 of 100 redraws as 00:01:40 with every
        // tick lit.
        isThreadRun = false;
        mTotal = 100;
        mSurplus = 100;
        invalidate();
    }

    /**
     * These size setters change a static shared by all ClockViews, and only init reads it, so only
     * views built afterwards use the new size.
     */
    public void setClockTextSize(int text) {
        DEFAULT_TEXT_SIZE = text;
    }

    public void setClockNumberSize(int number) {
        DEFAULT_NUMBER_SIZE = number;
    }

    /**
     * Redraws the whole dial from mTotal and mSurplus on every invalidate, building new Paint and
     * Rect objects each frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //表盘半径
        float radius = Math.min(getHeight() / 2, getWidth() / 2) - borderWidth / 2;
        //显示时分秒
        String timeLeft = showSurplusTime(mSurplus);
        Rect bounds = new Rect();
        Paint paint_test = new Paint();
        paint_test.setAntiAlias(true);
        paint_test.setTextSize(numberTextSize);
        paint_test.setColor(Color.argb(255, 238, 101, 82));
        //测量Text所占矩形区域大小
        paint_test.getTextBounds(timeLeft, 0, timeLeft.length(), bounds);
        // getTextBounds is measured from the baseline, so centerY is negative. A top of -30 and a
        // bottom of 0 give centerY -15 and middle_text_height -30, putting the time's baseline
        // 30px below center and the caption's 15px above it. centerX is about half the text width,
        // which centers each string horizontally.
        float middle_text_height = bounds.centerY() * 2;
        float middle_text_width = bounds.centerX();
        canvas.drawText(timeLeft, getWidth() / 2 - middle_text_width, getHeight() / 2 - middle_text_height, paint_test);
        //显示倒计时
        String child_text = getResources().getString(R.string.countdown_time);
        Rect child_bounds = new Rect();
        Paint child_paint_test = new Paint();
        child_paint_test.setAntiAlias(true);
        child_paint_test.setTextSize(textTextSize);
        child_paint_test.setColor(Color.GRAY);
        child_paint_test.getTextBounds(child_text, 0, child_text.length(), child_bounds);
        float child_middle_text_width = child_bounds.centerX();
        canvas.drawText(child_text, getWidth() / 2 - child_middle_text_width, getHeight() / 2 + middle_text_height / 2, child_paint_test);
        //画时钟刻度
        Paint i_paint = new Paint();
        i_paint.setColor(Color.argb(255, 238, 101, 82));
        i_paint.setAntiAlias(true);
        i_paint.setStrokeWidth(6);
        // The canvas turns 225 degrees before the first tick and 5 degrees before each later one.
        // Rotations accumulate, so the ticks sweep 54 x 5 = 270 degrees.
        for (int i = 0; i < 55; i++) {
            // The lit count is 55 * surplus / total in integer math. With 50 of 100 this gives 27,
            // so ticks 0 to 26 are colored and the rest grey. The green component runs from 101 to
            // 209 and the blue from 82 to 28 across the ticks.
            if (i < (55 * mSurplus / mTotal)) {
                i_paint.setColor(Color.argb(255, 238, 101 + 2 * i, 82 - i));
            } else {
                i_paint.setColor(Color.GRAY);
            }
            if (i == 0) {
                mRotate = 225;
            } else {
                mRotate = 5;
            }
            //绕View中心旋转画布
            canvas.rotate(mRotate, getWidth() / 2, getHeight() / 2);
            // Each tick runs inward from the top edge of the dial by degreeLength, and the
            // accumulated rotation carries it to its angle.
            canvas.drawLine(getWidth() / 2, Math.abs(getHeight() / 2 - radius), getWidth() / 2, Math.abs(getHeight() / 2 - radius) + degreeLength, i_paint);
        }
    }

    /**
     * @param mSurplus 传入显示剩余时间
     * @return String格式，形如00:00:00
     */
    private String showSurplusTime(long mSurplus) {
        StringBuilder mBuilder = new StringBuilder();
        long st = mSurplus;
        // 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, formatted
        // 01:02:05. Values under ten get a leading zero, and hours of 100 or more print in full.
        long hour = st / 3600;
        long minute = (st - hour * 3600) / 60;
        long sec = st % 60;
        if (hour < 10) {
            mBuilder.append("0" + hour);
        } else {
            mBuilder.append(hour);
        }
        if (minute < 10) {
            mBuilder.append(":0" + minute);
        } else {
            mBuilder.append(":" + minute);
        }
        if (sec < 10) {
            mBuilder.append(":0" + sec);
        } else {
            mBuilder.append(":" + sec);
        }
        return String.valueOf(mBuilder);
    }

    Handler mHandler = new Handler();
    /**
     * Runs on the Handler created with the view, so it uses the looper of the thread that built
     * the view.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (isThreadRun) {
                if (mSurplus <= 0) {
                    return;
                }
                mSurplus--;
                invalidate();
                // Reposts only while time remains, so the chain ends by itself at zero.
                if (mSurplus > 0)
                    mHandler.postDelayed(this, 1000);
                // Reaching zero clears the run flag, notifies the listener and drops any queued
                // copy of this Runnable.
                if (mSurplus == 0) {
                    isThreadRun = false;
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onCountdownFinished();
                    }
                    mHandler.removeCallbacks(mRunnable);
                }

            }
        }
    };


    private Thread timeThread = new Thread() {
        @Override
        public void run() {
            try {
                while (isThreadRun) {
                    sleep(1000);// 线程暂停1秒，单位毫秒
                    updateHandler.sendEmptyMessage(0);// 发送消息
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSurplus--;
            if (mSurplus < 0) {
                return;
            }
            invalidate();
            if (mSurplus == 0 && mOnFinishListener != null) {
                mOnFinishListener.onCountdownFinished();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Ends the tick chain so no decrements or listener calls arrive after the view leaves its
        // window.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size, AT_MOST the smaller of minWidth and the limit, and UNSPECIFIED
     * minWidth. An AT_MOST limit below minWidth therefore wins.
     */
    private int measure(int measureSpec) {
        int result = minWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = minWidth;
            result = Math.min(result, specSize);
        }
        return result;

    }
}
