/*
 * Draws an arc that grows and rotates, animated by a background thread that advances the sweep and
 * start angle every circleSpeed milliseconds and posts a redraw. The thread exists only while the
 * view is attached: attaching starts it, detaching interrupts and clears it, and the loop ends
 * once mThread no longer refers to the running thread. onDraw only reads the angle fields the
 * thread updates.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tellevan.stellarWiFi.R;

public class CustomProgressBar extends View {
    private int circleColor = Color.BLUE;
    private Runnable mSpinner;
    /**
     * Volatile so the spinner loop sees the null written on detach and stops.
     */
    private volatile Thread mThread;
    private int circleWidth = 20;
    private float startAngle = START_ANGLE;
    private float moveAngle = 0;
    private float progress;
    private Paint mPaint;
    /**
     * Sleep in milliseconds between animation ticks.
     */
    private int circleSpeed = 20;
    private static final float START_ANGLE = -150f;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //styleable文件中的可设置属性的资源id为该数组的下标
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr, 0);
        //获取属性个数
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    circleColor = array.getColor(index, Color.BLUE);
                    break;
                case 1:
                    circleWidth = array.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));//默认20px
                    break;
                case 2:
                    circleSpeed = array.getInt(index, 20);
                    break;
            }
        }
        array.recycle();
        mPaint = new Paint();
        mPaint.setColor(circleColor);
        mPaint.setStrokeWidth(circleWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // The loop runs while this view is attached to a window. Attaching starts the thread and
        // detaching ends it.
        mSpinner = new Runnable() {
            @Override
            public void run() {
                while (Thread.currentThread() == mThread) {
                    // Each tick the sweep grows 1 degree and the rotation step grows 0.002, so
                    // rotation speeds up. After n ticks the start angle is about -150 +
                    // 0.001·n(n+1); the reset fires at n = 341, the first n with n ≥ 340 + 0.002n,
                    // when the start is near -33.
                    progress += 1;
                    moveAngle += 0.002;
                    startAngle = startAngle + moveAngle;
                    if (progress >= 340 + moveAngle) {
                        progress = 0;
                        startAngle = START_ANGLE;
                        moveAngle = 0;
                    }
                    postInvalidate();
                    try {
                        Thread.sleep(circleSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mThread == null) {
            mThread = new Thread(mSpinner);
            mThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the arc fits a square of side getWidth(); e.g. width 200 and
        // stroke 20 give radius 90 and bounds 10 to 190, keeping the stroke inside the view.
        int radius = getWidth() / 2 - circleWidth / 2;
        canvas.drawArc(new RectF(circleWidth / 2, circleWidth / 2, getWidth() / 2 + radius, getWidth() / 2 + radius), startAngle, progress, false, mPaint);
    }

}
