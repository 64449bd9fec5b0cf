/*
 * Factory for view animations: two 5-second slides measured in the view's own height, an endless
 * spin about the centre, and ValueAnimators that grow or shrink a DeviceSetingHideView. The height
 * animators write the layout height on every frame. animateOpen makes the view visible before
 * growing it from 0. animateClose shrinks it to 0 and sets GONE only when the animation ends, so
 * the view stops taking space afterwards.
 */
package com.tellevan.stellarWiFi.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.tellevan.stellarWiFi.view.DeviceSetingHideView;

public class AnimatiomUtil {

    /**
     * 移动到view 底部
     * @return
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y goes from 0 to 1.0 of the view's own height, so the view slides down by exactly its
        // height while X stays put.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(5000);

        return mHiddenAction;
    }

    /**
     * 移动到view 位置
     * @return
     */
    public static TranslateAnimation moveToViewLocation() {
        // The reverse of moveToViewBottom: it starts one view-height below and slides back to its
        // laid-out spot.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        mHiddenAction.setDuration(5000);
        return mHiddenAction;
    }


    /**
     * 旋转的动画
     * @return
     */
    public static RotateAnimation rotateView() {

        // Turns 540 degrees, one and a half times, about the view's centre each cycle, at a
        // constant 270 degrees per second with the 2000 ms duration below.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 540f,
                Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF,
                0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);//设置插值器
        rotateAnim.setDuration(2000);//设置动画执行时间
        rotateAnim.setRepeatCount(Animation.INFINITE);//设置动画重复次数，Animation.INFINITE无限循环
        rotateAnim.setFillAfter(true);//不设置会回到初始状态
        rotateAnim.setStartOffset(10);//设置动画开始的时间延迟

        return  rotateAnim;
    }


    /**
     * Returns the animator unstarted. Each frame writes the animated int into the height and
     * reassigns the params; the reassignment is what requests a new layout. The view must already
     * have layout params, as it does once it is inside a parent.
     */
    public static ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * height is the starting height the caller supplies. GONE is set only in onAnimationEnd, so
     * the view stays visible while it shrinks.
     */
    public static void animateClose(final DeviceSetingHideView view, int height) {
        ValueAnimator animator = createDropAnimator(view, height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public static void animateOpen(final DeviceSetingHideView view, int height) {
        // Visibility is set first so the growth from 0 is drawn. Without a duration set, the
        // ValueAnimator default of 300 ms applies.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, height);
        animator.start();
    }

}
