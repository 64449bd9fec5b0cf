/*
 * Draws a circular progress indicator with a full rim, a progress arc over it, and a centred
 * label. setText and setProgress only store their value and call invalidate. onDraw then
 * recomputes the oval from the current size and padding on each pass, so the wheel follows layout
 * changes without extra bookkeeping.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tellevan.stellarWiFi.R;

/**
 * Round progress wheel: a grey rim, a blue arc of progress degrees (0 to 360) starting at the
 * top, and a text in the middle.
 */
public class ProgressWheel extends View {
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private String mText = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(6 * dp);
        mRimPaint.setColor(getResources().getColor(R.color.c10));
        // This copies the rim's stroke style and width, so the bar differs only in colour. It must
        // come after the rim paint is set up.
        mBarPaint.set(mRimPaint);
        mBarPaint.setColor(getResources().getColor(R.color.c1));
        mTextPaint.setColor(getResources().getColor(R.color.text_color1));
        mTextPaint.setTextSize(16 * dp);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * @param progress degrees of the arc, 0 to 360
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // padding. For example, 6 dp at density 2 is 12 px, inset by 6 px.
        float half = mRimPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mOval, 0, 360, false, mRimPaint);
        // Canvas angles run clockwise from three o'clock, so -90 starts the sweep at the top.
        // mProgress is used as the sweep angle just as it is given.
        canvas.drawArc(mOval, -90, mProgress, false, mBarPaint);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on the oval's middle.
        canvas.drawText(mText, mOval.centerX(), mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
