/*
 * Device control strip with an on/off checkbox, a save-quick action and a More toggle. The toggle
 * animates a DeviceSetingHideView open or closed. initViews hands the device to the hidden panel
 * and measures it, and the open and close animations use that measured height, so initViews should
 * run before More is tapped. Switching sends the new state through OneDeviceDataCenter, and on
 * error the checkbox is restored from the device's stored parameters. Updates from outside arrive
 * through upDataUiAndData or upTaskUI.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.AnimatiomUtil;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceSetingSlideView extends LinearLayout {
    Context context;
    CheckBox mOnOff;
    TextView mTvMore;

    public DeviceSetingSlideView(Context context) {
        super(context);
        bindViews(context);
        this.context = context;
    }

    public DeviceSetingSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
        this.context = context;
    }

    public DeviceSetingSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
        this.context = context;
    }

    DeviceSetingHideView hideView;

    private void bindViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_seting_slide, this);
        mOnOff = v.findViewById(R.id.tv_on_off);
        // By the time the click listener runs, the click has already toggled the checkbox, so
        // isChecked is the requested new state.
        mOnOff.setOnClickListener(v1 -> {
            switchOnOff(mOnOff.isChecked());
        });
        v.findViewById(R.id.tv_save_quick).setOnClickListener(v1 -> setCheckedChangeListener());
        mTvMore = v.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(v1 -> showView());
        hideView = v.findViewById(R.id.ll_seting);
    }

    private void showView() {
        // Visibility decides the direction of the animation. The height comes from
        // getHideViewHeight and stays 0 until initViews has measured the panel.
        if (hideView.getVisibility() == GONE) {
            AnimatiomUtil.animateOpen(hideView, height);//切换时候的动画
            setChevron(true);
        } else {
            AnimatiomUtil.animateClose(hideView, height);//切换时候的动画
            setChevron(false);
        }

    }

    /**
     * Passing true, as when the panel opens, shows chevron_down; passing false shows chevron_up.
     */
    public void setChevron(boolean up) {
        Drawable drawable;
        if (up) {
            drawable = getResources().getDrawable(R.drawable.chevron_down);
        } else {
            drawable = getResources().getDrawable(R.drawable.chevron_up);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvMore.setCompoundDrawables(null, drawable, null, null);
    }

    DevicesVo   devicesData;

    public void initViews(DevicesVo devicesData) {
        this.devicesData = devicesData;
        hideView.setDeviceVo(devicesData);
        getHideViewHeight();
    }

    private void switchOnOff(boolean isChecked) {
        if (devicesData == null)
            return;
        // Success needs no UI work because the checkbox already shows the new state. On failure,
        // the checkbox is reset from the switcher value stored in devicesData. Results are
        // observed on the main thread so that reset may touch views.
        OneDeviceDataCenter.getInstance().setSwitchOnOff(devicesData, isChecked)//切换设备开关機
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(defaultResultData -> {
                }, throwable -> {
                    upDataUiAndData(devicesData);
                });
    }

    public void upDataUiAndData(DevicesVo data) {
        // data is read directly and must not be null.
        mOnOff.setChecked(data.getParameter().switcher);
        upTaskUI(data);
    }

    public void upTaskUI(DevicesVo executeData){
        hideView.upDataUI(executeData);
    }

    //隐藏view是否显示，显示则返回隐藏
    public boolean hideViewIsVisible() {
        // Returns true only when the panel was visible and a close animation was started. Returns
        // false when nothing was done.
        if (hideView.getVisibility() == VISIBLE) {//不显示则不进行操作
            AnimatiomUtil.animateClose(hideView, height);//切换时候的动画
            setChevron(false);
            return true;
        } else
            return false;
    }

    int height;

    public void getHideViewHeight() {
        // Measures with unspecified specs, so the panel reports its full natural height even while
        // it is GONE. That value becomes the animation target.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        hideView.measure(widthSpec, heightSpec);
        height = hideView.getMeasuredHeight();
    }

    OnSaveQuickListener mClickListener;

    private void setCheckedChangeListener() {
        if (mClickListener != null)
            mClickListener.onSaveQuickListener();
    }

    public void setSaveQuickListener(OnSaveQuickListener mClickListener) {
        this.mClickListener = mClickListener;
    }


    public interface OnSaveQuickListener {
        void onSaveQuickListener();
    }
}
