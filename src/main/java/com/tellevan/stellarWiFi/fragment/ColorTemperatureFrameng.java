/*
 * Drives a color-temperature control for one lamp or a group of lamps. An arc seek bar and five
 * preset radio buttons send the chosen value to every device in _devices through
 * OneDeviceDataCenter, and report it to an optional OnDevicePropChangeListener. Device state
 * arrives from OneDeviceDataCenter's observOneDevice LiveData; the first non-null update after
 * setup configures the bar for the device type and positions it, unless the user has already
 * changed it. Devices of type 4099 are driven by R and B values instead of a kelvin value, using a
 * 0–510 bar range mapped by colorTransformation and getProgressColor. The StopRadioButtonChanged
 * flag lets checkType change the radio selection without the listener sending a preset.
 */
package com.tellevan.stellarWiFi.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.gcssloop.widget.ArcSeekBar;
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

public class ColorTemperatureFrameng extends BaseFragment implements OnDevicePropListenable {
    @BindView(R.id.control_arc_seek_bar)
    ArcSeekBar mArcSeekBar;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.tv_type)
    TextView mType;
    @BindView(R.id.tv_explain)
    TextView mExplain;
    @BindViews({R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3, R.id.radiobutton4, R.id.radiobutton5})
    RadioButton[] mRadioButton;
    /**
     * Targets of every command. In list mode it holds the devices from the arguments; otherwise
     * each update replaces it with the one observed device.
     */
    ArrayList<DevicesVo> _devices=new ArrayList<>();
    DevicesVo devicesdata;

    /**
     * True when a non-empty "DevicesVos" list was passed; it decides which device is observed and
     * whether updates rebuild _devices.
     */
    boolean isList;
    /**
     * Set in initData and cleared after the first non-null device update, so only that update
     * configures and positions the bar.
     */
    boolean isfriset=true;
    /**
     * While true, the radio-group listener drops the next checked-change event and resets the
     * flag; it starts true, so the first such event is dropped as well.
     */
    boolean StopRadioButtonChanged=true;
    /**
     * Set by putData. When it is true at the first device update, the bar is not moved to the
     * reported value. It is reset whenever the fragment becomes visible again.
     */
    private boolean isClick;
    private String[] color_temperature_explain;
    private String[] color_temperature_type;
    /**
     * Preset kelvin values in radio-button order: index 0 is radiobutton1 (3000) and index 4 is
     * radiobutton5 (6000).
     */
    int type[]={3000,5000,3500,4000,6000};
    OnDevicePropChangeListener onDevicePropChangeListener;

    @Override
    public void setOnDevicePropChangeListener(OnDevicePropChangeListener onDevicePropChangeListener) {
        this.onDevicePropChangeListener=onDevicePropChangeListener;
    }

    @Override
    public OnDevicePropChangeListener getOnDevicePropChangeListener() {
        return onDevicePropChangeListener;
    }

    /**
     * The list is stored under "DevicesVos", which initData reads back.
     */
    public static ColorTemperatureFrameng getInstance(ArrayList<DevicesVo> devicesVos){
        ColorTemperatureFrameng frengtment=new ColorTemperatureFrameng();
        Bundle bundle=new Bundle();
        bundle.putSerializable("DevicesVos",devicesVos);
        frengtment.setArguments(bundle);
        return frengtment;
    }
    /**
     * The mac is stored under "mac"; with no device list, initData observes this device instead.
     */
    public static ColorTemperatureFrameng getInstance(String mac){
        ColorTemperatureFrameng frengtment=new ColorTemperatureFrameng();
        Bundle bundle=new Bundle();
        bundle.putSerializable("mac",mac);
        frengtment.setArguments(bundle);
        return frengtment;
    }
    @Override
    public int getContentView() {
        return R.layout.forget_color_temperature_seting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State setup and observers come before initView attaches the seek-bar and radio
        // listeners.
        initData();
        initView();
    }

    private void initView() {
        ControlHelper controlHelper = ViewModelProviders.of(this).get(ControlHelper.class);
        // Seek-bar values from ControlHelper go through setColorTemperature, which syncs the
        // radios and sends the value.
        controlHelper.getColorTemperatureLiveData(mArcSeekBar).observe(this, this::setColorTemperature);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(StopRadioButtonChanged){
                    StopRadioButtonChanged=false;
                    return;
                }
                // Each button index maps to the same index of type; for example, radiobutton2
                // sends 5000 and shows "5000K".
                switch (checkedId){
                    case R.id.radiobutton1:
                        setView(0);
                        break;
                    case R.id.radiobutton2:
                        setView(1);
                        break;
                    case R.id.radiobutton3:
                        setView(2);
                        break;
                    case R.id.radiobutton4:
                        setView(3);
                        break;
                    case R.id.radiobutton5:
                        setView(4);
                        break;
                }
            }
        });
    }


    private void initData() {
        isfriset=true;
        isClick=false;
        color_temperature_explain=getResources().getStringArray(R.array.color_temperature_explain);
        color_temperature_type=getResources().getStringArray(R.array.color_temperature_type);
        // Both argument keys are read, and the list takes precedence when it is non-empty.
        String mac=getArguments().getString("mac");
        List<DevicesVo> devices = (List<DevicesVo>) getArguments().getSerializable("DevicesVos");
        isList=!Collection3.isEmptyOrNull(devices);
        if(isList){
            _devices.clear();
            _devices.addAll(devices);
            // The first device of the list stands for the group: it is pushed into
            // OneDeviceDataCenter, and it alone is observed for UI updates.
            OneDeviceDataCenter.getInstance().setDeviceData(_devices.get(0));
            OneDeviceDataCenter.getInstance().observOneDevice(_devices.get(0).getMac()).observe(this,this::upDataAndUI);
        }else {
            OneDeviceDataCenter.getInstance().observOneDevice(mac).observe(this,this::upDataAndUI);
        }
    }

    private void upDataAndUI(DevicesVo devices) {
        if(devices==null)return;
        devicesdata=devices;
        // In single-device mode, _devices always holds the latest emitted device, so commands use
        // current data.
        if(!isList){
            _devices.clear();
            _devices.add(devicesdata);
        }
        if(isfriset){
            setDeviceType();
            isfriset=false;
            // A change the user made before the first update is not overwritten by the reported
            // value.
            if(!isClick)
                setArcSeekBarProgress();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Showing the fragment again clears isClick, but isfriset stays false, so the bar is
            // not repositioned until initData runs again.
            isClick=false;
        }
    }

    private void setDeviceType() {
        // Type 4099 has no kelvin presets. The bar covers 0 to 510, the range that
        // colorTransformation splits into B and R.
        if(devicesdata.getDevType()==4099){
            radiogroup.setVisibility(View.GONE);
            mArcSeekBar.setArcColors(R.array.arc_colors_custom);
            mArcSeekBar.setMinValue(0);
            mArcSeekBar.setMaxValue(510);
        }
    }

    private void putData(int s) {
        isClick=true;
        // For type 4099 the bar value becomes an R,0,B,0 array; otherwise it is sent as a kelvin
        // CCT. The command goes to every device in _devices, and the listener, if set, receives
        // the same value right after subscribing rather than after the result arrives.
        if(devicesdata.getDevType()==4099){
            int[] color = colorTransformation(s);
            OneDeviceDataCenter.getInstance()
                    .setAllLampColor(_devices, color)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> L.i("颜色 调节成功"), e -> {
                        L.e("颜色 调节失败");e.printStackTrace();
                    });
            if(onDevicePropChangeListener!=null)
                onDevicePropChangeListener.onColorChanged(color);
        }else {
            OneDeviceDataCenter.getInstance()
                    .setAllLampCCT(_devices, s)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> L.i("色温 调节成功"), e -> {
                        L.e("色温 调节失败");
                        e.printStackTrace();
                    });
            if(onDevicePropChangeListener!=null)
                onDevicePropChangeListener.onColorTempChanged(s);
        }
    }

    private DevicesStatus getParameter() {
        // Creates and attaches an empty DevicesStatus when the device has none, so the caller
        // always gets a non-null status.
        DevicesStatus devicesStatus = devicesdata.getParameter();
        if (devicesStatus == null) {
            devicesStatus = new DevicesStatus();
            devicesdata.setParameter(devicesStatus);
        }
        return devicesStatus;
    }

    public void setView(int index) {
        // Sends the preset first, then moves the bar and updates the labels.
        putData(type[index]);
        mArcSeekBar.setProgress(type[index]);
        setTextView(index);
    }

    @SuppressLint("CheckResult")
    private void setColorTemperature(int s) {
        // The radios are synced first, then the value is sent.
        checkType(s);
        putData(s);
    }

    public void setArcSeekBarProgress() {
        // If no cct is reported, the bar stays where it is. Type 4099 takes its position from R
        // and B instead.
        int progress;
        if(devicesdata.getDevType()==4099) {
            progress=getProgressColor();
        }else {
            if(devicesdata.getParameter().getCct()==null)return;
            progress = devicesdata.getParameter().getCct();
            checkType(progress);
        }
        mArcSeekBar.setProgress(progress);
    }
    /***
     * 颜色值转换为进度值
     */
    private int getProgressColor() {
        int B = devicesdata.getParameter().getB();
        int R = devicesdata.getParameter().getR();
        // Inverse of colorTransformation: with R at 255, B is the position (0–255); otherwise the
        // position is 510 minus R, so R=210 gives 300.
        if(B<=255&R==255){
            return B;
        }else {
            return 510-R;
        }
    }

    private void setTextView(int index) {
        mType.setText(color_temperature_type[index]);
        // The label shows the raw kelvin value with a K suffix.
        mExplain.setText(type[index]+"K");
    }

    private void checkType(int s){
        // Raises the flag before the selection changes; the listener then drops the next change
        // event instead of sending a preset.
        StopRadioButtonChanged=true;
        radiogroup.clearCheck();
        mType.setText("");
        mExplain.setText("");
        // Only an exact match to a preset checks a button and fills the labels. For example, 4000
        // checks radiobutton4, while 4200 leaves nothing checked and both labels empty.
        for (int i = 0; i <type.length ; i++) {
            if(type[i]==s){
                StopRadioButtonChanged=true;
                mRadioButton[i].setChecked(true);
                setTextView(i);
                break;
            }
        }
    }

    private int[] colorTransformation(int s){
       int B=255;
       int R=255;
       // Values below 255 set B and keep R at 255; values of 255 and above keep B at 255 and lower
       // R. So 100 gives {255,0,100,0} and 300 gives {210,0,255,0}.
       if(s<255){
          B=s;
       }else {
           R=510-s;
       }
       return new int[]{R,0,B,0};
    }

}
