/*
 * Models a fling's distance, duration and velocity through a log-scale "spline deceleration"
 * value, using screen density and the system scroll friction captured once in the constructor.
 * getSplineDeceleration turns a velocity into that value, and getSplineFlingDistance and
 * getSplineFlingDuration feed it into exponentials. getSplineDecelerationByDistance inverts the
 * distance formula, so getVelocityByDistance can recover the velocity that yields a wanted
 * distance.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingUtils {

    private float DECELERATION_RATE;
    private float mFlingFriction;
    private float mPhysicalCoeff;
    private float INFLEXION;


    public FlingUtils(Context context) {
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = ppi * 386.0878f * 0.84f;
        INFLEXION = 0.35f; // Tension lines cross at (INFLEXION, 1)
        mFlingFriction = ViewConfiguration.getScrollFriction();
        // log(0.78)/log(0.9) is about 2.358, so decelMinusOne is about 1.358 and the distance
        // exponent factor D/(D-1) is about 1.736.
        DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    }


    /**
     * 计算惯性速度
     *
     * @param velocity 速度
     * @return 惯性速度参数
     */
    public  double getSplineDeceleration(float velocity) {
        // The sign of velocity is dropped; zero velocity gives log(0) = -infinity, which makes
        // both distance and duration come out as 0.
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    /**
     * 已知滑动距离返回惯性速度参数
     * @param dis 距离
     * @return 惯性速度参数
     */
    public double getSplineDecelerationByDistance(double dis){
        // Inverts the distance formula: from dist = F*C*exp(D/(D-1)*l) it follows that l = (D-1)/D
        // * ln(dist/(F*C)); zero distance gives -infinity, negative gives NaN.
        return (DECELERATION_RATE-1.0) * Math.log(dis / (mFlingFriction * mPhysicalCoeff)) / DECELERATION_RATE;
    }

    /**
     * 计算惯性滑动距离
     *
     * @param velocity 速度
     * @return 惯性滑动距离
     */
    public double getSplineFlingDistance(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /**
     * 计算惯性滑动速度
     * 先通过getSplineDecelerationByDistance计算惯性速度参数，再反推出速度
     * @param distance 已知滑动距离
     * @return 滑动速度
     */
    public int getVelocityByDistance(double distance) {
        double i = getSplineDecelerationByDistance(distance);
        // Inverts getSplineDeceleration, so |v| = exp(l)*F*C/INFLEXION; the int cast truncates,
        // and NaN becomes 0.
        return Math.abs((int)(Math.exp(i)*((double)mFlingFriction)*((double)mPhysicalCoeff)/((double)INFLEXION)));
    }

    /**
     * 根据速度计算惯性滑动时间
     * @param velocity 速度
     * @return 惯性滑动时间
     */
    public int getSplineFlingDuration(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // The result is in milliseconds.
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }


}
