/*
 * Draws a spinning green arc over an image view's content while loading. Two endless 800 ms
 * animators drive the arc: one turns the start angle, and the other grows the sweep; each sweep
 * repeat switches the arc between growing and shrinking. onDraw combines the two angles with the
 * current mode and offset. Only the loading flag survives state saving, and detaching the view
 * stops both animators.
 */
package com.tellevan.stellarWiFi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class SwitchLoadingView extends AppCompatImageView {
    /**
     * Bounds of the arc, set in onSizeChanged to the view minus its padding; it stays empty until
     * the first layout.
     */
    RectF oval = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float startAngle = 0;
    private float sweepAngle = 0;
    /**
     * Shortest arc drawn, so the spinner never vanishes; twice this value is also the step applied
     * to angleOffset.
     */
    private float minSweepAngle = 30;
    private float angleOffset;

    private ValueAnimator startAngleAnimator;
    private ValueAnimator sweepAngleAnimator;

    /**
     * True while the arc grows from its tail and false while its tail catches up to the head;
     * switched on each sweep repeat.
     */
    private boolean mModeAppearing = true;
    private boolean isLoading = false;

    public SwitchLoadingView(Context context) {
        super(context);
        init();
    }

    public SwitchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xFF00FF00);
        paint.setStyle(Paint.Style.STROKE);
        // The 3 dp stroke is converted to pixels for the current screen density.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLoading) {
            float startAngle = this.startAngle - angleOffset;
            float sweepAngle = this.sweepAngle;
            // Example with sweepAngle 150: when growing, the arc is 150+30=180 degrees long from
            // the shifted start. When shrinking, the start moves forward 150 and the length is
            // 360-150-30=180.
            if (mModeAppearing) {
                sweepAngle += minSweepAngle;
            } else {
                startAngle += this.sweepAngle;
                sweepAngle = 360 - this.sweepAngle - minSweepAngle;
            }
            canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only the flag is kept; the angles are not saved, so a restored spinner starts again from
        // zero.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("isLoading", isLoading);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // super is handed its own saved state, not the wrapping Bundle; state that is not a
            // Bundle is passed on unchanged.
            state = bundle.getParcelable("superState");
            isLoading = bundle.getBoolean("isLoading");
            if (isLoading) {
                startLoading();
            }
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        // Any running animators are stopped first, so two pairs never write the same angle fields.
        if (isLoading) {
            stopLoading();
        }
        isLoading = true;
        // One full turn every 800 ms at constant speed.
        startAngleAnimator = ValueAnimator.ofFloat(0, 360);
        startAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAngleAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAngleAnimator.setInterpolator(new LinearInterpolator());
        startAngleAnimator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        startAngleAnimator.setDuration(800);
        startAngleAnimator.start();


        // Growth is fast at first and then slows; with the same 800 ms duration, each repeat lines
        // up with the rotation.
        sweepAngleAnimator = ValueAnimator.ofFloat(0, 300);
        sweepAngleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAngleAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAngleAnimator.setInterpolator(new DecelerateInterpolator());
        sweepAngleAnimator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        sweepAngleAnimator.setDuration(800);
        // Each restart of the sweep switches the mode, so the arc grows during one cycle and
        // shrinks during the next.
        sweepAngleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                toggleAppearingMode();
            }
        });
        sweepAngleAnimator.start();
    }

    /**
     * 停止加载动画
     */
    public void stopLoading() {
        isLoading = false;
        stopAnim(startAngleAnimator);
        stopAnim(sweepAngleAnimator);

        // Nulled so that a later stopLoading skips these animators inside stopAnim.
        startAngleAnimator = null;
        sweepAngleAnimator = null;

        invalidate();
    }

    private void stopAnim(ValueAnimator animator) {
        if (animator != null) {
            // Listeners are removed before cancelling, so no late update writes angles or
            // invalidates after stopping.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    /**
     * 切换动画模式
     */
    private void toggleAppearingMode() {
        mModeAppearing = !mModeAppearing;
        if (mModeAppearing) {
            // The offset moves only when growing resumes, by 60 degrees mod 360, for example 330
            // becomes 30. The new 30 degree arc then ends where the shrunken arc's head was, about
            // 330 degrees past the old shifted start.
            angleOffset = (angleOffset + minSweepAngle * 2) % 360;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops its endless animators here; startLoading must be called again to
        // resume.
        if (isLoading) {
            stopLoading();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding insets the arc so the round stroke stays inside the view.
        oval.left = getPaddingLeft();
        oval.top = getPaddingTop();
        oval.right = w - getPaddingRight();
        oval.bottom = h - getPaddingBottom();
    }

}
