/*
 * Swaps a text view's text for a rotating bitmap while loading. startLoading sets the loading flag
 * and posts the creation of an endless 0-to-360 animator. Each animator update stores the angle
 * and requests a redraw, and onDraw then draws the bitmap rotated about the view's centre instead
 * of the text. stopLoading clears the flag, re-enables clicks and posts the animator's teardown.
 * The flag is saved in the instance state bundle and restarts loading on restore, and detaching
 * from the window stops loading.
 */
package com.tellevan.stellarWiFi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.tellevan.stellarWiFi.R;

public class LoadingTextView extends android.support.v7.widget.AppCompatTextView implements
        ValueAnimator.AnimatorUpdateListener {

    private boolean isLoading=false;

    private Bitmap mLoadingBitmap;
    /**
     * Minus half the bitmap size, so adding it to the view centre gives the top-left corner: a
     * 48px-wide bitmap in a 200px-wide view is drawn at x = 100 - 24 = 76.
     */
    private int mLoadingFixX=0;
    private int mLoadingFixY=0;
    private float mLoadingRotate=0;
    /**
     * Created in the runnable posted by startLoading and set to null in the one posted by
     * stopLoading.
     */
    ValueAnimator mLoadingAnimator;

    public LoadingTextView(Context context) {
        this(context,null);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public LoadingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoadingBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.login_btn_loader);
        mLoadingFixX=(int)(-mLoadingBitmap.getWidth()/2.0f);
        mLoadingFixY=(int)(-mLoadingBitmap.getHeight()/2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While loading, TextView's own drawing is skipped, so the text is not painted; only the
        // spinner is.
        if(!isLoading) {
            super.onDraw(canvas);
        }else{
            drawLoading(canvas);
        }
    }

    private void drawLoading(Canvas canvas) {
        // The save and restore keep the rotation from leaking into anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.rotate(mLoadingRotate, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawBitmap(mLoadingBitmap, canvas.getWidth() / 2 + mLoadingFixX,
                canvas.getHeight() / 2 + mLoadingFixY, null);

        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is a Float because the animator is built with ofFloat; it is the angle in
        // degrees.
        mLoadingRotate =  (Float) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested under "superState", and onRestoreInstanceState unpacks it
        // with the same key.
        bundle.putParcelable("superState", super.onSaveInstanceState());

        bundle.putBoolean("isLoading",isLoading);

        // The animation is stopped only while the screen is on, but the flag was already written,
        // so restore still sees that loading was active.
        if(isScreenOn()){
            stopLoading();
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            Parcelable superState = bundle.getParcelable("superState");
            isLoading = bundle.getBoolean("isLoading");
            if(isLoading){
                // Restarts the animator, because animators themselves are not saved.
                startLoading();
            }
            state = superState;
        }
        super.onRestoreInstanceState(state);
    }


    private boolean isScreenOn(){
        PowerManager power = (PowerManager)getContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off.
        return power != null && power.isScreenOn();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void startLoading(){
        // Because posted runnables run in order, the teardown queued by stopLoading runs before
        // the creation queued below, so a repeated start never leaves two animators running.
        stopLoading();

        this.setClickable(false);

        isLoading=true;

        // Linear interpolation with infinite repeats gives a constant speed of one full turn per
        // 800 ms.
        post(() -> {
            mLoadingAnimator = ObjectAnimator.ofFloat(0, 360);
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimator.setInterpolator(new LinearInterpolator());
            mLoadingAnimator.addUpdateListener(LoadingTextView.this);
            mLoadingAnimator.setDuration(800);
            mLoadingAnimator.start();
        });

        postInvalidate();
    }

    public void stopLoading(){
        this.setClickable(true);

        isLoading=false;

        // The teardown runs on the UI thread after any creation posted earlier. Listeners are
        // removed before cancel so no more angle updates arrive.
        post(() -> {
            if(mLoadingAnimator!=null) {
                mLoadingAnimator.removeAllUpdateListeners();
                if (mLoadingAnimator.isRunning()) {
                    mLoadingAnimator.cancel();
                }
                mLoadingAnimator = null;
            }
        });

        postInvalidate();
    }
}
