/*
 * Expandable settings panel for one device. It inflates a layout of rows and keeps the DevicesVo
 * it was last given. When a row is tapped, it opens device screens for that device. setDeviceVo or
 * upDataUI must supply a device first; until then taps are ignored. upDataUI refreshes the
 * countdown and timing status labels from the device's flags.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.deviceactivity.DelayedListActivity2;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceMessageActivity;
import com.tellevan.stellarWiFi.vo.DevicesVo;

public class DeviceSetingHideView extends RelativeLayout {

    private View root_ll;
    private View root_rl;

    /**
     * Labels are named by row and column in the layout. Only tv12 and tv22 are written in this
     * class, both by upDataUI.
     */
    TextView tv11, tv12, tv21, tv22, tv31, tv32, tv41, tv42, tv61, tv62;
    ImageView ivIcon6;
    Context context;

    public DeviceSetingHideView(Context context) {
        super(context);
        bindViews(context);
        this.context = context;
    }


    public DeviceSetingHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
        this.context = context;
    }

    public DeviceSetingHideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews(context);
    }

    private void bindViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_seting_hide, this);
        root_ll = v.findViewById(R.id.root_ll);
        root_rl = v.findViewById(R.id.root_rl);

        tv11 = v.findViewById(R.id.tv_1_1);
        tv12 = v.findViewById(R.id.tv_1_2);
        tv21 = v.findViewById(R.id.tv_2_1);
        tv22 = v.findViewById(R.id.tv_2_2);
        tv31 = v.findViewById(R.id.tv_3_1);
        tv32 = v.findViewById(R.id.tv_3_2);
        tv41 = v.findViewById(R.id.tv_4_1);
        tv42 = v.findViewById(R.id.tv_4_2);
        tv61 = v.findViewById(R.id.tv_6_1);
        tv62 = v.findViewById(R.id.tv_6_2);
        ivIcon6 = v.findViewById(R.id.iv_icon_6);


        // Each row passes its zero-based position to setOnClick, which uses that index to decide
        // what to open.
        v.findViewById(R.id.rl_1).setOnClickListener(v1 -> setOnClick(0));
        v.findViewById(R.id.rl_2).setOnClickListener(v1 -> setOnClick(1));
        v.findViewById(R.id.rl_3).setOnClickListener(v1 -> setOnClick(2));
        v.findViewById(R.id.rl_4).setOnClickListener(v12 -> setOnClick(3));
        v.findViewById(R.id.rl_5).setOnClickListener(v13 -> setOnClick(4));
        v.findViewById(R.id.rl_6).setOnClickListener(v14 -> setOnClick(5));
    }

    private void setOnClick(int id) {
        // A tap before any device is set does nothing, so no intent is built from a missing
        // device.
        if (devicesData == null)
            return;
        // Rows 0 and 1 start the same list screen with the device MAC. The two intents differ only
        // in the type extra, "delayed" or "timing".
        if (id == 0) {
            Intent intent = new Intent(context, DelayedListActivity2.class);
            intent.putExtra("mac", devicesData.getMac());
            intent.putExtra("type", "delayed");
            context.startActivity(intent);
        }
        if (id == 1) {
            Intent   intent = new Intent(context, DelayedListActivity2.class);
            intent.putExtra("mac", devicesData.getMac());
            intent.putExtra("type", "timing");
            context.startActivity(intent);
        }
        if (id == 2) {
            Intent intent = new Intent(context, DeviceMessageActivity.class);
            // The whole DevicesVo is put into the intent. This compiles only because the class is
            // Parcelable or Serializable, so it is copied across rather than shared.
            intent.putExtra("devicevo", devicesData);
            context.startActivity(intent);

        }

    }

    DevicesVo   devicesData;

    /**
     * Stores the device for later row taps without touching the labels; upDataUI is what refreshes
     * them. Passing null here clears the device and disables taps again.
     */
    public void setDeviceVo(DevicesVo data) {
        devicesData = data;
        initViews();
    }


    public void upDataUI(DevicesVo devicesData) {
        // A null update is ignored and the previous device is kept, unlike setDeviceVo, which
        // accepts null.
        if (devicesData == null)
            return;
        this.devicesData = devicesData;
        // Each flag picks either the on string in text_color2 or the unopened string in
        // text_color4. Text and colour are always set together, so switching from on back to off
        // restores both.
        if (this.devicesData.getCountdownOn()) {
            tv12.setText(getResources().getString(R.string.shortcut_colortemptrue_on));
            tv12.setTextColor(getResources().getColor(R.color.text_color2));
        } else {
            tv12.setText(getResources().getString(R.string.unopened));
            tv12.setTextColor(getResources().getColor(R.color.text_color4));
        }
        if (this.devicesData.getTimingOn()) {
            tv22.setText(getResources().getString(R.string.shortcut_colortemptrue_on));
            tv22.setTextColor(getResources().getColor(R.color.text_color2));
        } else {
            tv22.setText(getResources().getString(R.string.unopened));
            tv22.setTextColor(getResources().getColor(R.color.text_color4));
        }
    }

    private void initViews() {
    }

}
