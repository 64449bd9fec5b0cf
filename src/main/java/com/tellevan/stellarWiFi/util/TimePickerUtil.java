/*
 * Builds time pickers from the pickerview library's TimePickerBuilder, with cancel and save
 * labels, cyclic wheels and cancel on outside taps. One picker shows hours and minutes; the other
 * shows minutes only, labeled with the minute string. Each call builds a new picker for the caller
 * to show, and the chosen time goes to the passed OnTimeSelectListener. The lazily created
 * instance has no fields.
 */
package com.tellevan.stellarWiFi.util;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tellevan.stellarWiFi.R;

public class TimePickerUtil {
    private static TimePickerUtil mTimePickerUtil;

    private TimePickerUtil(){

    }

    /**
     * There is no synchronization, so concurrent first calls can create more than one instance;
     * having no fields, any of them behaves the same.
     */
    public static TimePickerUtil getTimePickerUtil(){
        if (mTimePickerUtil == null){
            mTimePickerUtil = new TimePickerUtil();
        }
        return mTimePickerUtil;
    }


    public  TimePickerView getTimePickerView(Context context, String timePickerViewTitle, OnTimeSelectListener onTimeSelectListener){
        ///时间选择器
        TimePickerView mTimePickerView;
        // The setType flags follow the library's order of year, month, day, hour, minute and
        // second.
        mTimePickerView = new TimePickerBuilder(context,onTimeSelectListener)
                .setType(new boolean[]{false,false,false,true,true,false})// 只显示时、分
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setSubmitText(context.getResources().getString(R.string.save))
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动
                .isDialog(false)// 是否显示为对话框样式false
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTitleText(timePickerViewTitle)
                .setTitleColor(context.getResources().getColor(R.color.text_color4))
                .build();
        // The picker is returned unshown, and a new one comes from every call.
        return mTimePickerView;
    }

    public  TimePickerView getCountDownView(Context context, String title, OnTimeSelectListener onTimeSelectListener) {
        TimePickerView mTimePickerView;
        // Only the minute wheel is shown, and setLabel gives only the fifth slot text, so each
        // minute value carries the minute string.
        mTimePickerView = new TimePickerBuilder(context,onTimeSelectListener)
                .setType(new boolean[]{false,false,false,false,true,false})// 只显示分
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setSubmitText(context.getResources().getString(R.string.save))
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动

                .setLabel("","","","",context.getResources().getString(R.string.minute),"")

                .isDialog(false)// 是否显示为对话框样式false
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTitleText(title)
                .setTitleColor(context.getResources().getColor(R.color.text_color4))
                .build();
        // Like the hour-and-minute picker, this one is returned unshown.
        return mTimePickerView;
    }
}
