/*
 * Draws a three-dot position indicator: three grey outlined circles 30px apart, plus one filled
 * dark circle whose x position slides between them. setOffSet sets how far the filled circle has
 * moved and triggers a redraw, and onDraw paints the rings first and then the filled circle over
 * them.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {

     private Paint mBgPaint;
     private Paint mForePaint;

     private float offSet;
     private float width;

     public void setOffSet(int position,float positionOffset){
         // Each step between dots is 3*10 = 30px, the same spacing onDraw uses. For example,
         // position 1 with positionOffset 0.5 gives 30 + 15 = 45, so the filled dot is drawn at x
         // = 75, halfway between the second and third rings.
         offSet=position*3*10+(3f*positionOffset*10f);
         invalidate();
    }

    public Indicator(Context context) {
        super(context);
        init();
    }

    public Indicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.STROKE);// 设置空心
        mBgPaint.setColor(Color.parseColor("#cacaca"));
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(2);

        mForePaint=new Paint();
        mForePaint.setStyle(Paint.Style.FILL);// 设置实心
        mForePaint.setColor(Color.parseColor("#2F3F73"));
        mForePaint.setAntiAlias(true);
        mForePaint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getWidth();
        // The view is always 120 by 100 pixels whatever the parent's specs; the rightmost ring
        // reaches x = 100, so all three fit.
        setMeasuredDimension(120, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i=0;i<3;i++){
            // Ring centres sit at x = 30, 60 and 90, at y = 30, with radius 10.
            canvas.drawCircle(30+i*3*10,30,10,mBgPaint);
        }

        // It is drawn after the rings so it covers whichever ring it overlaps.
        canvas.drawCircle(30+offSet,30,10,mForePaint);
    }

}
