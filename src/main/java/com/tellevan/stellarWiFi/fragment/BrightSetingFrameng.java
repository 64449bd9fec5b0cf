/*
 * Shows a brightness control for a single device, chosen by MAC, or for a list of devices that is
 * steered as one group. Device state comes from OneDeviceDataCenter's LiveData for one MAC and is
 * copied into the seek bar and the five preset radio buttons. User changes, from the seek bar
 * through ControlHelper's LiveData or from a preset, go to every device in _devices through
 * setLampLight and then to the optional prop-change listener. Once the user adjusts, isClick stops
 * device echoes from moving the seek bar until the fragment is shown again. Arguments must come
 * from one of the two getInstance factories.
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

import com.gcssloop.widget.BubbleSeekBar;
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

public class BrightSetingFrameng extends BaseFragment implements OnDevicePropListenable {


    /**
     * Optional listener that is told of every brightness the user sends; it stays null unless set.
     */
    OnDevicePropChangeListener onDevicePropChangeListener;

    @Override
    public void setOnDevicePropChangeListener(OnDevicePropChangeListener Listener) {
        onDevicePropChangeListener = Listener;
    }

    @Override
    public OnDevicePropChangeListener getOnDevicePropChangeListener() {
        return onDevicePropChangeListener;
    }

    @BindView(R.id.control_bubble_seek_bar)
    BubbleSeekBar mBubbleSeekBar;

    @BindViews({R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3, R.id.radiobutton4, R.id.radiobutton5})
    RadioButton[] mRadioButton;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    /**
     * Indexes line up with mRadioButton, so preset i labels button i and sends level
     * mBrightList[i].
     */
    private final int[] mBrightList = {
            10, 30, 50, 70, 100
    };
    /**
     * Devices that each brightness command targets: a fixed copy of the list in list mode, and in
     * single mode only the latest observed device, replaced on each update.
     */
    List<DevicesVo> _devices = new ArrayList<>();
    DevicesVo devicesdata;
    boolean isList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "DevicesVos" list takes priority; the "mac" string is used only when that list is
        // null or empty.
        List<DevicesVo> couts = (List<DevicesVo>) getArguments().getSerializable("DevicesVos");
        String Mac = getArguments().getString("mac");
        isList = !Collection3.isEmptyOrNull(couts);
        if (isList) {
            _devices.addAll(couts);
            // In list mode the first device is made the data center's current device, and only its
            // MAC is observed, so that device's updates drive the UI for the whole group.
            OneDeviceDataCenter.getInstance().setDeviceData(_devices.get(0));
            OneDeviceDataCenter.getInstance().observOneDevice(_devices.get(0).getMac()).observe(this, vo -> upDataAndUI(vo));
        } else {
            OneDeviceDataCenter.getInstance().observOneDevice(Mac).observe(this, vo -> upDataAndUI(vo));
        }
        // initView runs after the observers are registered and adds the seek bar's brightness
        // observer and the preset labels.
        initView();
    }

    /**
     * Single-device factory; it stores only the MAC, so onViewCreated runs in single mode.
     */
    public static BrightSetingFrameng getInstance(String Mac) {
        BrightSetingFrameng brightSetingFrameng = new BrightSetingFrameng();
        Bundle bundle = new Bundle();
        bundle.putString("mac", Mac);
        brightSetingFrameng.setArguments(bundle);
        return brightSetingFrameng;
    }

    /**
     * Group factory; the list is put into the arguments as a Serializable.
     */
    public static BrightSetingFrameng getInstance(ArrayList<DevicesVo> couts) {
        BrightSetingFrameng brightSetingFrameng = new BrightSetingFrameng();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DevicesVos", couts);
        brightSetingFrameng.setArguments(bundle);
        return brightSetingFrameng;
    }

    /**
     * Null updates are ignored. The seek bar follows the device only while isClick is false, but
     * the preset buttons are synced on every update.
     */
    private void upDataAndUI(DevicesVo devicesdata) {
        if (devicesdata != null) {
            this.devicesdata = devicesdata;
            if (!isList) {
                _devices.clear();
                _devices.add(this.devicesdata);
            }

            DevicesStatus devicesStatus = this.devicesdata.getParameter();
            if (devicesStatus != null && !isClick) {
                int nowProgress = devicesStatus.getBright();
                mBubbleSeekBar.setProgress(nowProgress);
            }

            setRadioButton();
        }
    }

    private void setRadioButton() {
        // The listener is detached while syncing from device state, so checking a button here does
        // not send a new command. A level that matches no preset clears the current selection.
        radiogroup.setOnCheckedChangeListener(null);
        DevicesStatus devicesStatus = devicesdata.getParameter();
        boolean matched = false;
        for (int i = 0; i < mBrightList.length; i++) {
            if (devicesStatus != null && mBrightList[i] == devicesStatus.getBright()) {
                mRadioButton[i].setChecked(true);
                matched = true;
                break;
            }
        }
        // When the device reports no status, the current selection is left as it is.
        if (devicesStatus != null && !matched)
            radiogroup.clearCheck();
        radiogroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private boolean isClick;//用户调节后不再用设备回传的数据刷新控件，避免不断回调触发调节请求

    /**
     * Showing the fragment again resets isClick, so the next device update moves the seek bar once
     * more.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            isClick = false;
    }

    /**
     * Each value the seek bar's LiveData emits is sent as a brightness command.
     */
    private void initView() {
        ViewModelProviders.of(this).get(ControlHelper.class).getBrightnessLiveData(mBubbleSeekBar).observe(this, value -> {
            changeLampLightness(value);
        });


        for (int i = 0; i < mRadioButton.length; i++) {
            // Labels read as percentages, for example 10 becomes "10%".
            mRadioButton[i].setText(mBrightList[i] + "%");
        }

    }

    /**
     * Fires only on user selection, because setRadioButton detaches it while it syncs from the
     * device.
     */
    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> {
        setBubbleSeekBar(checkedId);

    };

    /**
     * Finds the preset whose button id matches and applies its level to the seek bar and to the
     * devices; an id that matches no button (such as a cleared check) does nothing.
     */
    private void setBubbleSeekBar(int checkedId) {
        for (int i = 0; i < mRadioButton.length; i++) {
            if (mRadioButton[i].getId() == checkedId) {
                mBubbleSeekBar.setProgress(mBrightList[i]);
                changeLampLightness(mBrightList[i]);
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void changeLampLightness(int value) {
        // The flag is set before the request, so device updates that arrive while it is pending do
        // not move the seek bar back.
        isClick = true;
        // The result is only logged on the main thread; failure leaves the UI at the level the
        // user chose.
        OneDeviceDataCenter.getInstance().setLampLight(_devices, value).observeOn(AndroidSchedulers.mainThread()).subscribe(
                b -> {
                    L.i("亮度 调节成功");
                }, e -> {
                    L.e("亮度 调节失败");
                    e.printStackTrace();
                });
        // The listener is told right away and does not wait for the device request to succeed.
        if (onDevicePropChangeListener != null)
            onDevicePropChangeListener.onBrightChanged(value);
    }


    @Override
    public int getContentView() {
        return R.layout.frameng_bright_seting;
    }
}
