/*
 * Shows a color control for one device or a group of devices, following the same flow as the
 * brightness screen. Device updates observed through OneDeviceDataCenter set the color picker
 * unless the user has adjusted it since the fragment was last shown. Picker changes from
 * ControlHelper's LiveData, and the five preset buttons, both end in saveData, which sends the
 * color to every device in _devices and tells the optional listener. A changed picker clears the
 * preset selection, and the checkedChanged flag makes the radio callback raised by that clear do
 * nothing.
 */
package com.tellevan.stellarWiFi.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gcssloop.color_picker.ColorPicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.ControlHelper;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ColorSetingFrameng extends BaseFragment implements OnDevicePropListenable {

    OnDevicePropChangeListener onDevicePropChangeListener;

    @Override
    public void setOnDevicePropChangeListener(OnDevicePropChangeListener Listener) {
        onDevicePropChangeListener = Listener;
    }

    @Override
    public OnDevicePropChangeListener getOnDevicePropChangeListener() {
        return onDevicePropChangeListener;
    }

    /**
     * Second binder, created in onViewCreated and released in onDestroyView after the base class's
     * own unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.control_color_picker)
    ColorPicker mColorPicker;

    @BindViews({R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3, R.id.radiobutton4, R.id.radiobutton5})
    RadioButton[] mRadioButton;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    /**
     * Four-int color arrays, indexed by preset position 0 to 4, that setColor passes both to the
     * picker and to the devices.
     */
    private final int[][] DEFAULT_COLORS = {
            {0, 255, 0, 0},
            {0, 0, 255, 0},
            {255, 255, 0, 0},
            {255, 0, 0, 0},
            {255, 0, 255, 0}
    };
    boolean isList;
    List<DevicesVo> _devices = new ArrayList<>();
    DevicesVo devicesdata;

    private void upDataAndUI(DevicesVo devicesdata) {
        if (devicesdata != null) {
            this.devicesdata = devicesdata;
            if (!isList) {
                _devices.clear();
                _devices.add(this.devicesdata);
            }

            // Device echoes move the picker only before the user's first change; onHiddenChanged
            // resets this when the fragment is shown again.
            if (!isClick)
                mColorPicker.setColor(devicesdata.getParameter().toColor());
        }
    }

    private boolean isClick;//用户调节后不再用设备回传的数据刷新控件，避免不断回调触发调节请求

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            isClick = false;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views again onto the same fields and keeps this unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
    }

    private void initData() {
        String Mac = getArguments().getString("mac");
        List<DevicesVo> couts = (List<DevicesVo>) getArguments().getSerializable("DevicesVos");
        isList = !Collection3.isEmptyOrNull(couts);
        if (isList) {
            _devices.clear();
            _devices.addAll(couts);
            OneDeviceDataCenter.getInstance().setDeviceData(_devices.get(0));
            // Removing this owner's observers before observing keeps a re-created view from
            // stacking a second observer on the same LiveData.
            OneDeviceDataCenter.getInstance().observOneDevice(_devices.get(0).getMac()).removeObservers(this);
            OneDeviceDataCenter.getInstance().observOneDevice(_devices.get(0).getMac()).observe(this, vo -> upDataAndUI(vo));
        } else {
            OneDeviceDataCenter.getInstance().observOneDevice(Mac).removeObservers(this);
            OneDeviceDataCenter.getInstance().observOneDevice(Mac).observe(this, vo -> upDataAndUI(vo));
        }
    }

    public static ColorSetingFrameng getInstance(String Mac) {
        ColorSetingFrameng colorSetingFrameng = new ColorSetingFrameng();
        Bundle bundle = new Bundle();
        // The MAC is stored with putSerializable, but initData's getString still reads it back
        // because the stored object is a String.
        bundle.putSerializable("mac", Mac);
        colorSetingFrameng.setArguments(bundle);
        return colorSetingFrameng;
    }

    public static ColorSetingFrameng getInstance(ArrayList<DevicesVo> couts) {
        ColorSetingFrameng colorSetingFrameng = new ColorSetingFrameng();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DevicesVos", couts);
        colorSetingFrameng.setArguments(bundle);
        return colorSetingFrameng;
    }

    private void initView() {
        ViewModelProviders.of(this).get(ControlHelper.class).getColorLiveData(mColorPicker).observe(this, value -> {
            changeColor(value);
        });
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A false flag means this callback came from changeColor's clearCheck, so it is
                // skipped once and the flag is re-armed.
                if(!checkedChanged){
                    checkedChanged=true;
                    return;
                }
                // Button ids map to DEFAULT_COLORS indexes 0 to 4; a cleared check arrives as
                // NO_ID and falls to default.
                switch (checkedId) {
                    case R.id.radiobutton1:
                        setColor(0);
                        break;
                    case R.id.radiobutton2:
                        setColor(1);
                        break;
                    case R.id.radiobutton3:
                        setColor(2);
                        break;
                    case R.id.radiobutton4:
                        setColor(3);
                        break;
                    case R.id.radiobutton5:
                        setColor(4);
                        break;
                    default:
                        break;
                }
            }
        });

    }
    /**
     * True means the next radio callback is a user choice; changeColor sets it to false just
     * before clearing a checked preset.
     */
    boolean checkedChanged=true;

    @SuppressLint("CheckResult")
    private void changeColor(int[] value) {
        /**
         * 取消预设颜色的选中状态，并跳过由此触发的一次选中回调
         */

        checkedChanged=radiogroup.getCheckedRadioButtonId() == View.NO_ID;
        radiogroup.clearCheck();
        saveData(value);
    }

    /**
     * Position must be from 0 to 4; the picker is updated first, then the same array is sent.
     */
    public void setColor(int position ) {
        mColorPicker.setColor(DEFAULT_COLORS[position]);
        saveData(DEFAULT_COLORS[position]);
    }

    @SuppressLint("CheckResult")
    private void saveData(int[] value) {
        // Set before sending, so device updates no longer overwrite the picker while the user is
        // adjusting.
        isClick = true;

        OneDeviceDataCenter.getInstance().setAllLampColor(_devices, value).observeOn(AndroidSchedulers.mainThread()).subscribe(
                b -> {
                    L.i("颜色 调节成功");
                }, e -> {
                    L.e("颜色 调节失败");
                    e.printStackTrace();
                });
        // The listener gets the same array that was sent, without waiting for the request result.
        if (onDevicePropChangeListener != null)
            onDevicePropChangeListener.onColorChanged(value);
    }


    /**
     * Makes sure the current device has a status object, creating and attaching an empty one when
     * none exists; it needs devicesdata to be non-null.
     */
    private DevicesStatus getParameter() {
        DevicesStatus devicesStatus = devicesdata.getParameter();
        if (devicesStatus == null) {
            devicesStatus = new DevicesStatus();
            devicesdata.setParameter(devicesStatus);
        }
        return devicesStatus;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getContentView() {
        return R.layout.forget_color_seting;
    }
}
