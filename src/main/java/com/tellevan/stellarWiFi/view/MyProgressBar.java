/*
 * Draws a horizontal progress bar by hand: a dark rounded background across the full view, a
 * lighter rounded fill whose width is progress scaled to max, and a percent label near the end of
 * the fill. setProgress recomputes the label text before handing the value to ProgressBar, and
 * onDraw only reads that stored text. For progress 2 or less the fill spans the middle half of the
 * height. For 3 to 4 it spans the middle three quarters. From 5 up it uses the full height and the
 * label is drawn.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义的水平ProgressBar进度条
 *
 */
public class MyProgressBar extends ProgressBar {
    private String text;//进度

    private Paint mTextPaint;//进度文字的画笔
    private Paint mProPaint;//进度的画笔
    private Paint mBgPaint;//进度背景的画笔

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    //初始化画笔
    private void initPaint() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);//去锯齿
        mTextPaint.setStrokeWidth(3);//画笔宽度
        mTextPaint.setTextSize(24);//文字大小
        mTextPaint.setTypeface(Typeface.DEFAULT);//设置字体样式
        mTextPaint.setColor(Color.parseColor("#535c87"));

        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setColor(Color.parseColor("#a6accc"));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#353b5a"));
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width scales progress against max, e.g. progress 50 of max 100 on a 300 px view gives
        // 150 px.
        int width = getMax() > 0 ? getProgress() * getWidth() / getMax() : 0;//进度条宽度

        //画进度条颜色圆角矩形
        RectF rect = new RectF(0, 0, getWidth(), getHeight());//画背景
        // The background always spans the whole view, with 20 px corner radii.
        canvas.drawRoundRect(rect, 20, 20, mBgPaint);

        if (getProgress() <= 2) {//当Progress较少时显示的效果
            rect = new RectF(0, getHeight() / 4, width, getHeight() * 3 / 4);
            canvas.drawRoundRect(rect, 20, 20, mProPaint);
        } else if (getProgress() > 2 && getProgress() <= 4) {//当Progress较少时显示的效果
            rect = new RectF(0, getHeight() / 8, width, getHeight() * 7 / 8);
            canvas.drawRoundRect(rect, 20, 20, mProPaint);
        } else {//正常情况显示的效果
            rect = new RectF(0, 0, width, getHeight());
            canvas.drawRoundRect(rect, 20, 20, mProPaint);
        }

        if (getProgress() >= 5) {//只有进度不小于5时才显示进度百分比
            Rect r = new Rect();
            mTextPaint.getTextBounds(text,0,text.length(),r);//计算文字长度
            // r.centerX() * 2 approximates the text width, so the label ends about 4 px before the
            // end of the fill. For example, a fill width of 150 and a bounds centerX of 20 give x
            // = 150 - 40 - 4 = 106.
            int x = width - (r.centerX() * 2) - 4;//x坐标
            // Text bounds are measured from the baseline, so centerY is negative. With a height of
            // 40 and bounds from -18 to 0, centerY is -9 and y = 20 + 9 = 29, which centers the
            // text vertically.
            int y = getHeight() / 2 - r.centerY();//y坐标
            canvas.drawText(text, x, y, mTextPaint);
        }
    }

    //按当前进度设置进度百分比
    private void setText() {
        setText(getProgress());
    }
    //设置进度百分比
    private void setText(int progress) {
        // Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16, shown as
        // "16%". max must be non-zero here.
        int i = (progress * 100) / getMax();
        String percent = String.valueOf(i) + "%";
        text = percent;
    }
    /**
     * The added 0.5 rounds to the nearest pixel once a caller truncates the float. sp2px below
     * uses scaledDensity, so its result also follows the user's font-size setting.
     */
    public float dp2px(float dp){
        final float scale = getResources().getDisplayMetrics().density;
        return  dp * scale + 0.5f;
    }
    public float sp2px(float sp){
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
