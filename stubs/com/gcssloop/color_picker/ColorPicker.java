/*
 * Stand-in replacement of the GcsSloop colour picker widget (com.gcssloop.color_picker), written for this
 * app, with only the members the app calls.
 */
package com.gcssloop.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the hue goes round the circle, the saturation grows from white at the centre to the
 * pure hue at the edge. A touch moves the marker; when the finger lifts, the listener is told the
 * colour picked (opaque ARGB).
 */
public class ColorPicker extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMarkRadius;
    /** Hue, saturation, value (always 1) of the colour shown. */
    private final float[] mHsv = {0, 0, 1};
    private float mCenterX, mCenterY, mRadius;
    private OnColorChangeListener mListener;

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkRadius = 10 * getResources().getDisplayMetrics().density;
        mMarkPaint.setStrokeWidth(mMarkRadius / 4);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    /** Shows this colour (its brightness is left out). */
    public void setColor(int color) {
        Color.colorToHSV(color, mHsv);
        mHsv[2] = 1;
        invalidate();
    }

    /** Shows the colour {r, g, b, ...}. */
    public void setColor(int[] color) {
        setColor(Color.rgb(color[0], color[1], color[2]));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRadius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - mMarkRadius;
        mWheelPaint.setShader(new ComposeShader(new SweepGradient(mCenterX, mCenterY, HUES, null),
                new RadialGradient(mCenterX, mCenterY, Math.max(mRadius, 1), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP),
                PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mWheelPaint);
        double angle = Math.toRadians(mHsv[0]);
        float x = mCenterX + (float) Math.cos(angle) * mHsv[1] * mRadius;
        float y = mCenterY + (float) Math.sin(angle) * mHsv[1] * mRadius;
        mMarkPaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setColor(Color.HSVToColor(mHsv));
        canvas.drawCircle(x, y, mMarkRadius, mMarkPaint);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, mMarkRadius, mMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        float dx = event.getX() - mCenterX, dy = event.getY() - mCenterY;
        mHsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / mRadius);
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onColorChanged(Color.HSVToColor(mHsv));
        }
        return true;
    }
}
