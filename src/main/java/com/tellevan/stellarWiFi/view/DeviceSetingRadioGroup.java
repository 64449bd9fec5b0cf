/*
 * Mode selector for a device, built from four radio buttons in an inflated RadioGroup. Once a
 * numeric device type is given, buttons are relabelled or hidden to suit it. Each selection is
 * reported to a listener as a tag 0–3 after a type-specific remap. Because both the layout and the
 * remap read devType, setDeviceType should come before selections matter. setDeviceTag and
 * initView check buttons programmatically, and those checks travel the same listener path as taps.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;

public class DeviceSetingRadioGroup extends RelativeLayout {
    Context context;
    CenterDrawableRadioButton mRradioButton1, mRradioButton2, mRradioButton3, mRradioButton4;

    /**
     * -1 means no type has been set yet. It also sends selections through the plain, unmapped
     * branch of setCheckedChangeListener.
     */
    public int devType = -1;

    public DeviceSetingRadioGroup(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }


    public DeviceSetingRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    public DeviceSetingRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_seting_radiogroup, this);
        mRradioButton1 = v.findViewById(R.id.radiobutton_1);
        mRradioButton2 = v.findViewById(R.id.radiobutton_2);
        mRradioButton3 = v.findViewById(R.id.radiobutton_3);
        mRradioButton4 = v.findViewById(R.id.radiobutton_4);
        ((RadioGroup) v.findViewById(R.id.rd)).setOnCheckedChangeListener(onCheckedChangeListener);
    }

    // Adjusts the buttons shown to the device type
    private void initView() {
        // Only the listed type values change the buttons. Any other value leaves all four visible
        // with the layout's labels.
        if (devType == 4098) {
            mRradioButton1.setVisibility(GONE);
        }
        if (devType == 4099) {
            mRradioButton4.setVisibility(GONE);
            mRradioButton1.setText(context.getResources().getString(R.string.presupposition));
            mRradioButton2.setText(context.getResources().getString(R.string.self_determined_redblue_ratio));
            mRradioButton3.setText(context.getResources().getString(R.string.bright));

            mRradioButton1.setCompoundDrawables(null, changeBtnTop(R.drawable.selector__set_presupposition), null, null);
            mRradioButton2.setCompoundDrawables(null, changeBtnTop(R.drawable.selector__color_temperature2), null, null);
            mRradioButton3.setCompoundDrawables(null, changeBtnTop(R.drawable.selector__set_brightness), null, null);
        }
        if (devType == 4100) {
            mRradioButton1.setVisibility(GONE);
            mRradioButton2.setVisibility(GONE);
            // Checking a button here fires the group listener. A listener set beforehand therefore
            // receives a tag at once: 2 for type 4100, and 1 for types 4101 and 4102.
            mRradioButton3.setChecked(true);
        }
        if (devType == 4102 || devType == 4101) {
            mRradioButton1.setVisibility(GONE);
            mRradioButton4.setVisibility(GONE);
            mRradioButton2.setChecked(true);
        }

    }

    public void setDeviceTag(int tag) {
        // 0 means there is no stored data, so the current selection is left alone. Values outside
        // 1–4 fall through the switch unchanged but are still logged.
        if (tag == 0) {//没有数据的时候
            return;
        }
        switch (tag) {
            case 1:
                mRradioButton1.setChecked(true);
                break;
            case 2:
                mRradioButton2.setChecked(true);
                break;
            case 3:
                mRradioButton4.setChecked(true);
                break;
            case 4:
                mRradioButton4.setChecked(true);
                break;
        }
        Logger.e("设置Tag = " + tag);
    }

    /**
     * Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, uses the drawable's own bounds, which start empty.
     */
    private Drawable changeBtnTop(int res) {
        Drawable d_top = getResources().getDrawable(res);
        d_top.setBounds(0, 0, d_top.getMinimumWidth(), d_top.getMinimumHeight());
        return d_top;
    }

    public void setDeviceType(int devType) {
        // Only the first call takes effect, so the button layout is adjusted once.
        if (this.devType == -1) {
            this.devType = devType;
            initView();
        }
    }

    public void setBright(int bright) {
        // Replaces the third button's label with a percentage, for example 75 becomes "75%". This
        // overwrites any label initView set.
        mRradioButton3.setText(bright + "%");
    }

    OnCheckedChangeListener mClickListener;

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId) {
            case R.id.radiobutton_1:
                setCheckedChangeListener(0);
                break;
            case R.id.radiobutton_2:
                setCheckedChangeListener(1);
                break;
            case R.id.radiobutton_3:
                setCheckedChangeListener(2);

                break;
            case R.id.radiobutton_4:
                setCheckedChangeListener(3);
                break;

        }
    };

    private void setCheckedChangeListener(int tag) {
        // The button index is remapped before it is reported. For type 4099, index 0 is reported
        // as 3 and the rest pass through; for 4100, index 0 becomes 2. Other types pass the index
        // unchanged. Example: with type 4099, tapping the first button gives tag 3. With no
        // listener set, nothing happens.
        if (mClickListener != null) {
            if (devType == 4099) {
                if (tag == 0) {
                    mClickListener.onCheckedChangeListener(3);
                } else {
                    mClickListener.onCheckedChangeListener(tag);
                }

            } else if (devType == 4100) {
                if (tag == 0) {
                    tag = 2;
                }
                mClickListener.onCheckedChangeListener(tag);
            } else
                mClickListener.onCheckedChangeListener(tag);
        }
    }

    public void setCheckedChangeListener(OnCheckedChangeListener mClickListener) {
        this.mClickListener = mClickListener;
    }


    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(int tag);
    }
}
