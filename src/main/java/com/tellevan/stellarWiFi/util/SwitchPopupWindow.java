/*
 * Builds a full-screen popup from popupwindow_switch. Its open and close buttons switch every
 * device in the given list on or off through AllDeviceDataCenter, and its back button dismisses
 * it. The window is returned unshown, so the caller must show it.
 */
package com.tellevan.stellarWiFi.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import java.util.ArrayList;

public class SwitchPopupWindow {

    public static PopupWindow getAllDevicesSwitchPopupWindow(Activity activity, ArrayList<DevicesVo> devicesList) {
        //布局文件视图
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_switch,null);
        //创建PopupWindow实例,宽高
        PopupWindow mPopupWindow = new PopupWindow(popupView);
        //获取焦点
        mPopupWindow.setFocusable(true);
        // A focusable window receives key events, so the back key dismisses it, and touches
        // outside also dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        popupView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching does not dismiss the popup; the same list serves both buttons for as
                // long as the window lives.
                AllDeviceDataCenter.getInstance().setAllDeviceSwitchOnOff(devicesList,true);
            }
        });
        popupView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllDeviceDataCenter.getInstance().setAllDeviceSwitchOnOff(devicesList,false);

            }
        });
        popupView.findViewById(R.id.ib_back).setOnClickListener(v -> mPopupWindow.dismiss());
        return mPopupWindow;

    }
}
