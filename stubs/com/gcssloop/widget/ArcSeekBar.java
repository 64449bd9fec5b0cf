/*
 * Stand-in replacement of the GcsSloop arc-seekbar widget (com.gcssloop.widget.ArcSeekBar), written for
 * this app, with only the members the app calls. Its resources are those of the committed
 * com.gcssloop.arcseekbar.R; no XML attributes are read (their ids there aren't aapt's).
 */
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gcssloop.arcseekbar.R;

/**
 * Arc slider: a ring open at the bottom, painted with a gradient of colours from its left end to its
 * right end, and a thumb at the progress between the min and max value (by default 3000..6000, the
 * app's colour temperatures in kelvin). Dragging anywhere on the view moves the thumb to the
 * finger's angle; the listener is told when the finger
 * touches, every change, and when it lifts.
 */
public class ArcSeekBar extends View {
    private static final float OPEN_ANGLE = 120;
    private static final float START_ANGLE = 90 + OPEN_ANGLE / 2;
    private static final float SWEEP_ANGLE = 360 - OPEN_ANGLE;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mThumbRadius;
    private int[] mArcColors;
    private int mMinValue = 3000, mMaxValue = 6000, mProgress = 3000;
    private OnProgressChangeListener mListener;

    public interface OnProgressChangeListener {
        /** isUser: the change came from a drag (not from setProgress). */
        void onProgressChanged(ArcSeekBar seekBar, int progress, boolean isUser);

        void onStartTrackingTouch(ArcSeekBar seekBar);

        void onStopTrackingTouch(ArcSeekBar seekBar);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(10 * density);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
        mArcColors = colors(R.array.arc_colors_default);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /** Paints the arc with the colours of this array resource. */
    public void setArcColors(int colorArrayRes) {
        mArcColors = colors(colorArrayRes);
        mArcPaint.setShader(null);
        invalidate();
    }

    public void setMinValue(int min) {
        mMinValue = min;
        setProgress(mProgress, false);
    }

    public void setMaxValue(int max) {
        mMaxValue = max;
        setProgress(mProgress, false);
    }

    private void setProgress(int progress, boolean isUser) {
        mProgress = Math.max(mMinValue, Math.min(mMaxValue, progress));
        invalidate();
        if (mListener != null) mListener.onProgressChanged(this, mProgress, isUser);
    }

    private int[] colors(int colorArrayRes) {
        TypedArray array = getResources().obtainTypedArray(colorArrayRes);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) colors[i] = array.getColor(i, 0);
        array.recycle();
        return colors;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - mThumbRadius;
        mArcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        mArcPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mArcPaint.getShader() == null) {
            float[] positions = new float[mArcColors.length];
            for (int i = 0; i < positions.length; i++) positions[i] = SWEEP_ANGLE / 360 * i / (positions.length - 1);
            SweepGradient gradient = new SweepGradient(mArcRect.centerX(), mArcRect.centerY(), mArcColors, positions);
            Matrix matrix = new Matrix();
            matrix.setRotate(START_ANGLE, mArcRect.centerX(), mArcRect.centerY());
            gradient.setLocalMatrix(matrix);
            mArcPaint.setShader(gradient);
        }
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * (mProgress - mMinValue) / Math.max(1, mMaxValue - mMinValue));
        canvas.drawCircle(mArcRect.centerX() + (float) Math.cos(angle) * mArcRect.width() / 2,
                mArcRect.centerY() + (float) Math.sin(angle) * mArcRect.width() / 2, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mListener != null) mListener.onStartTrackingTouch(this);
        }
        // angle from the start of the arc, clockwise; in the gap it goes to the nearer end
        float angle = (float) ((Math.toDegrees(Math.atan2(event.getY() - mArcRect.centerY(), event.getX() - mArcRect.centerX()))
                - START_ANGLE + 720) % 360);
        if (angle > SWEEP_ANGLE) angle = angle - SWEEP_ANGLE < 360 - angle ? SWEEP_ANGLE : 0;
        setProgress(mMinValue + Math.round(angle / SWEEP_ANGLE * (mMaxValue - mMinValue)), true);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) mListener.onStopTrackingTouch(this);
        return true;
    }
}
