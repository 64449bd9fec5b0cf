/*
 * Animates a check mark as two line segments that grow in 20 steps each: first the short stroke
 * down to the bottom centre, then the long stroke up to the top right. A Runnable posted on the
 * view advances the two step counters every runSpeed milliseconds and invalidates, onDraw draws
 * each line in proportion to its counter, and when both are complete the loop stops and the
 * listener's onAnimationEnd is called. The animation starts from the constructor and can be
 * restarted with startAnination.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;

import com.tellevan.stellarWiFi.R;

public class CustomCheckMark extends View {
    Animation.AnimationListener animationListener;
    /**
     * Each line is split into this many steps, so drawing the mark from nothing to complete takes
     * 39 ticks.
     */
    private final int drawTimes = 20;//两个短线,每条线的绘制次数.
    private Paint mPaint;
    /**
     * While true, the Runnable keeps posting itself again.
     */
    private boolean mark = true;
    private int firstLine = 0;
    private int secondLine = 0;
    private int runSpeed;
    private int bgColor;
    private int paintWidth;

    private Runnable updateUI = new Runnable() {

        @Override
        public void run() {
            if (firstLine < drawTimes) {
                firstLine++;
            }
            if (firstLine >= drawTimes) {
                if (secondLine < drawTimes) {
                    secondLine++;
                }
            }
            if (secondLine >= drawTimes) {
                mark = false;
                // Only onAnimationEnd is called, and it receives null because no Animation object
                // is involved.
                if (animationListener != null) animationListener.onAnimationEnd(null);
            }
            invalidate();
            if (mark) {
                postDelayed(this, runSpeed);
            }
        }
    };

    public CustomCheckMark(Context context) {
        this(context, null);
    }

    public CustomCheckMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckMark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CustomCheckMark,
                        defStyle, 0);// 获取自定义的属性
        // Only attributes present in the XML or style are visited, so any that are missing leave
        // bgColor, paintWidth or runSpeed at 0.
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    bgColor = typedArray.getColor(attr, Color.GREEN);

                    break;
                case 1:
                    paintWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_PX, 10,
                                    getResources().getDisplayMetrics()));
                    break;
                case 2:
                    // Used as the delay in milliseconds between ticks.
                    runSpeed = typedArray.getInt(attr, 10);
                    break;
                default:
                    break;
            }
        }
        // 关闭资源
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setColor(bgColor);// 设置画笔的颜色
        mPaint.setAntiAlias(true);// 设置抗锯齿
        mPaint.setStrokeWidth(paintWidth);// 设置画笔的宽度
        // The animation starts as soon as the view is created, and the first tick runs once the
        // view's message queue handles the post.
        startAnination();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 以View为画布的画布高度
        int width = getWidth();// 以View为画布的画布宽度
        // Starting and ending lines half a stroke inside the edges keeps the thick line from being
        // clipped.
        int c = paintWidth / 2;// 为了线的居中,和线宽的一半
        // Runs from (c, height/2) towards (width/2, height - c); with a 100x100 view, c = 5 and
        // firstLine = 10, the end point is (27.5, 72.5).
        canvas.drawLine(c, height / 2, c + (width / 2 - c) / (float) drawTimes * firstLine, height / 2 + (height - c - height / 2)
                / (float) drawTimes * firstLine, mPaint);

        // Runs from (width/2 - c, height - c) towards (width - c, 0), so it starts c pixels to the
        // left of where the first line ends.
        canvas.drawLine(width / 2 - c, height - c, width / 2 - c + (width - c - (width / 2 - c)) / (float) drawTimes * secondLine, height - c
                + (0 - (height - c)) / (float) drawTimes * secondLine, mPaint);

    }

    public void startAnination() {
        // Removing any pending tick first keeps two loops from advancing the counters at the same
        // time when this is called again.
        removeCallbacks(updateUI);
        mark = true;
        firstLine = secondLine = 0;
        post(updateUI);
    }

    public Animation.AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
