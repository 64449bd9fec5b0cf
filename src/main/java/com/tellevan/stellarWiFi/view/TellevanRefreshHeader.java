/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a frame-by-frame image animation. The
 * constructor picks a blue or white set of 39 drawables from a styleable attribute. While pulling,
 * the pull percent selects a frame. During refresh, a looping ValueAnimator steps through every
 * frame each second, and finishing cancels it. The library calls the other callbacks, but they do
 * nothing.
 */
package com.tellevan.stellarWiFi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevan.stellarWiFi.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class TellevanRefreshHeader extends RelativeLayout implements RefreshHeader {
    private ImageView mImageView;
    /**
     * Loops the frames during refresh; it is cancelled and replaced at each start, and cancelled
     * on finish.
     */
    private ValueAnimator valueAnimator;
    /**
     * Points to one of the two frame arrays, chosen once in the constructor.
     */
    private int[] ids;
    /**
     * Each array holds 39 frames, indices 0 to 38; onPulling and the animator both stop at 38.
     */
    private int[] blue_ids = {
            R.drawable.blue_00000, R.drawable.blue_00001, R.drawable.blue_00002, R.drawable.blue_00003, R.drawable.blue_00004, R.drawable.blue_00005, R.drawable.blue_00006,
            R.drawable.blue_00007, R.drawable.blue_00008, R.drawable.blue_00009, R.drawable.blue_00010, R.drawable.blue_00011, R.drawable.blue_00012, R.drawable.blue_00013,
            R.drawable.blue_00014, R.drawable.blue_00015, R.drawable.blue_00016, R.drawable.blue_00017, R.drawable.blue_00018, R.drawable.blue_00019, R.drawable.blue_00020,
            R.drawable.blue_00021, R.drawable.blue_00022, R.drawable.blue_00023, R.drawable.blue_00024, R.drawable.blue_00025, R.drawable.blue_00026, R.drawable.blue_00027,
            R.drawable.blue_00028, R.drawable.blue_00029, R.drawable.blue_00030, R.drawable.blue_00031, R.drawable.blue_00032, R.drawable.blue_00033, R.drawable.blue_00034,
            R.drawable.blue_00035, R.drawable.blue_00036, R.drawable.blue_00037, R.drawable.blue_00038
    };

    private int[] white_ids = {
            R.drawable.white_00000, R.drawable.white_00001, R.drawable.white_00002, R.drawable.white_00003, R.drawable.white_00004, R.drawable.white_00005, R.drawable.white_00006,
            R.drawable.white_00007, R.drawable.white_00008, R.drawable.white_00009, R.drawable.white_00010, R.drawable.white_00011, R.drawable.white_00012, R.drawable.white_00013,
            R.drawable.white_00014, R.drawable.white_00015, R.drawable.white_00016, R.drawable.white_00017, R.drawable.white_00018, R.drawable.white_00019, R.drawable.white_00020,
            R.drawable.white_00021, R.drawable.white_00022, R.drawable.white_00023, R.drawable.white_00024, R.drawable.white_00025, R.drawable.white_00026, R.drawable.white_00027,
            R.drawable.white_00028, R.drawable.white_00029, R.drawable.white_00030, R.drawable.white_00031, R.drawable.white_00032, R.drawable.white_00033, R.drawable.white_00034,
            R.drawable.white_00035, R.drawable.white_00036, R.drawable.white_00037, R.drawable.white_00038
    };

    public TellevanRefreshHeader(Context context) {
        this(context, null);
    }

    public TellevanRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TellevanRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 先得到styleable
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TellevanRefreshHeader);
        // 再根据styleable中的索引得到自定义属性值
        int mPrimaryColor = mTypedArray.getInt(0, 0);
        if (mPrimaryColor == 1) {
            ids = white_ids;
        } else {
            ids = blue_ids;
        }
        // 使用完Typedarray记得回收
        mTypedArray.recycle();
        // The layout is attached to this view, which is also what getView returns to the refresh
        // layout.
        LayoutInflater.from(context).inflate(R.layout.item_tellevan_header, this, true);
        mImageView = (ImageView) findViewById(R.id.img);
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        //指定为平移，不能null
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        kernel.requestDefaultHeaderTranslationContent(false);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {


    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

        // The percent is capped at 1, scaled to 38 and truncated. For example, 0.5 gives frame 19,
        // and 1.7 is capped to frame 38.
        int index = (int) ((percent > 1 ? 1 : percent) * 38);
        mImageView.setImageResource(ids[index]);

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // The looping frames begin when the layout starts its refresh animation.
        starAnimation();

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Cancelling leaves whichever frame was last shown in the image view.
        stopAnimation();
        return 0;
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    private void starAnimation() {
        // An earlier animator is cancelled first, so two loops never set images at the same time.
        stopAnimation();
        // 39 values in 1000 ms gives about 39 frames per second, restarting from frame 0 on each
        // repeat.
        valueAnimator = ValueAnimator.ofInt(0, 38);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mImageView.setImageResource(ids[value]);
        });
        valueAnimator.start();
    }

    private void stopAnimation() {
        if (valueAnimator != null) {
            // The field is kept after cancelling, so a later stop or start cancels it again
            // without harm.
            valueAnimator.cancel();
        }
    }

}
