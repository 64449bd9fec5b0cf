/*
 * A TextView that paints a filled, anti-aliased circle behind its centered text and forces itself
 * square. setType picks one of three color schemes for the circle and the text and records the
 * chosen type for getType.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形背景的文本控件
 */

public class CircleTextView extends TextView {
    private Paint mBgPaint = new Paint();

    /**
     * Installed on the canvas in onDraw to turn on anti-aliasing and bitmap filtering for
     * everything drawn there.
     */
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private CircleType mCircleType=CircleType.common;
    public CircleTextView(Context context) {
        super(context);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setAntiAlias(true);
        super.setGravity(Gravity.CENTER);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setAntiAlias(true);
        super.setGravity(Gravity.CENTER);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setAntiAlias(true);
        super.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Squares the view on its larger measured side, so 40x24 becomes 40x40; the measure specs
        // are not rechecked after this.
        int max = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(max, max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(pfd);

        // The circle is drawn first so the text from super.onDraw lands on top; its radius is half
        // the larger side, so it fills the square.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, mBgPaint);

        super.onDraw(canvas);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * Both colors start white. common changes only the text color, while selected and unable keep
     * white text and change just the circle color. The circle color takes effect through
     * invalidate, the text color through setTextColor.
     */
    public void setType(CircleType circleType) {
        int bgColor = Color.parseColor("#ffffff");
        int textColor = Color.parseColor("#ffffff");
        mCircleType=circleType;
        switch (circleType){
            case common:
                textColor=Color.parseColor("#ababab");
                break;
            case selected:
                bgColor=Color.parseColor("#ffbb33");
                break;
            case unable:
                bgColor=Color.parseColor("#929292");
                break;
        }
        mBgPaint.setColor(bgColor);
        invalidate();

        setTextColor(textColor);
    }

    public CircleType getType(){
        return mCircleType;
    }
}
