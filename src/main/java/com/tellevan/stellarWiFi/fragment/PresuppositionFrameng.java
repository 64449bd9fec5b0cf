/*
 * Shows a list of presets, either scenes or modes, for one device or a group of devices, and
 * reports the current device's preset to an OnDevicePropChangeListener. A getInstance factory
 * stores either a mac or a device list in the arguments. onViewCreated runs initView, which sets
 * the context and layout manager that upDataAndUI needs, then initData, which observes one device
 * through OneDeviceDataCenter. Each observed value goes to upDataAndUI: the first one builds the
 * adapter, and later ones update the kept device and redraw the list. After every value the list
 * scrolls to the selected row until that succeeds, and the listener is notified.
 */
package com.tellevan.stellarWiFi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.adapter.ModeRecyclersAdapter;
import com.tellevan.stellarWiFi.adapter.SceneRecyclersAdapter;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.ModeJsonUtil;
import com.tellevan.stellarWiFi.util.RecyclerViewuUtil;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ModeVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预设Frameng, 包括场景和模式
 */

public class PresuppositionFrameng extends BaseFragment  implements OnDevicePropListenable {

    @BindView(R.id.rv_scene_RecyclerView)
    RecyclerView rvSceneRecyclerView;

    Context context;

    /**
     * Mode definitions for the device type, loaded once when a ModeRecyclersAdapter is built;
     * setPostion searches it for the current mode's row.
     */
    List<ModeVo> dataListMode;
    OnDevicePropChangeListener onDevicePropChangeListener;
    /**
     * Becomes true once the scroll to the selected row has succeeded; after that, upDataAndUI no
     * longer scrolls.
     */
    boolean isMmoothMove;

    /**
     * Devices the adapters act on: the whole list passed in the arguments, or in single-device
     * mode just the latest observed device.
     */
    List<DevicesVo> _devices = new ArrayList<>();
    private  boolean isList;
    @Override
    public void setOnDevicePropChangeListener(OnDevicePropChangeListener onDevicePropChangeListener) {
        this.onDevicePropChangeListener = onDevicePropChangeListener;
    }

    @Override
    public OnDevicePropChangeListener getOnDevicePropChangeListener() {
        return onDevicePropChangeListener;
    }

    @Override
    public int getContentView() {
        return R.layout.frameng_presupposition;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        String  mac    =  (String) getArguments().getString("mac");
        List<DevicesVo> devices = (List<DevicesVo>) getArguments().getSerializable("DevicesVos");
        // In list mode only the first device is placed in OneDeviceDataCenter and observed by its
        // mac, so the list follows that device's updates.
        isList = !Collection3.isEmptyOrNull(devices);
        if(isList){
            _devices.clear();
            _devices.addAll(devices);
            OneDeviceDataCenter.getInstance().setDeviceData(_devices.get(0));
            OneDeviceDataCenter.getInstance().observOneDevice(_devices.get(0).getMac()).observe(this,devicesVo -> upDataAndUI(devicesVo));
        }
        else
            OneDeviceDataCenter.getInstance().observOneDevice(mac).observe(this,devicesVo -> upDataAndUI(devicesVo));
    }

    /**
     * The first observed device. Later emissions copy values into this object rather than
     * replacing it, because the adapter was built with it.
     */
    private DevicesVo devicesdata;
    private RecyclerView.Adapter mAdapter;

    private void upDataAndUI(DevicesVo data){
        if (data == null) {
            return;
        }
        if(!isList) {
            _devices.clear();
            _devices.add(data);
        }
        if (mAdapter == null) { //第一次
            devicesdata = data;

            // Device types 4097 and 4098 use the scene list. Every other type uses a mode list
            // from ModeJsonUtil, and a type with no mode list closes the hosting activity.
            if (devicesdata.getDevType() != 4097 && devicesdata.getDevType() != 4098) {
                dataListMode = ModeJsonUtil.getMode(devicesdata.getDevType());
                if (dataListMode == null) {
                    getActivity().finish();
                    return;
                }
                mAdapter = new ModeRecyclersAdapter(context, devicesdata, dataListMode,_devices);
            } else {
                mAdapter = new SceneRecyclersAdapter(context, devicesdata,_devices);
            }

            rvSceneRecyclerView.setAdapter(mAdapter);
        } else {
            // Only scene, speed and tag are copied from the new value before the list is redrawn.
            devicesdata.getParameter().setScene(data.getParameter().getScene());
            devicesdata.getParameter().setSpeed(data.getParameter().getSpeed());
            devicesdata.getParameter().setTag(data.getParameter().getTag());
            mAdapter.notifyDataSetChanged();
        }
        // The result of smoothMoveToPosition is stored, so the scroll is tried again on later
        // emissions until it returns true.
        if (!isMmoothMove) {
            isMmoothMove = RecyclerViewuUtil.getRecyclerViewuUtil().smoothMoveToPosition(rvSceneRecyclerView, setPostion());
        }
        setListener();
    }





    //设置当前Item位置
    private int setPostion() {
        // For scene lists a row is chosen only when tag is 3. Example: a scene equal to
        // SCENE_THE_FIRST_SIX[2] gives row 2, any scene in SCENE_GRADUAL_CHANGE gives 6, and any
        // in SCENE_TWINKLE gives 7. An unmatched scene falls through to 0, because the mode branch
        // below does not apply.
        if (mAdapter instanceof SceneRecyclersAdapter) {
            if (devicesdata.getParameter().getTag() != 3)
                return 0;
            int[] scene = MyConfig.Scene.SCENE_THE_FIRST_SIX;
            Integer[] scene1 = MyConfig.Scene.SCENE_GRADUAL_CHANGE;
            Integer[] scene2 = MyConfig.Scene.SCENE_TWINKLE;
            for (int i = 0; i < scene.length; i++) {
                if (scene[i] == devicesdata.getParameter().getScene().intValue())
                    return i;
            }
            // Arrays.asList(...).contains compares with equals, so the boxed scene matches Integer
            // elements by value.
            if (Arrays.asList(scene1).contains(devicesdata.getParameter().getScene())) {
                return 6;
            }
            if (Arrays.asList(scene2).contains(devicesdata.getParameter().getScene())) {
                return 7;
            }
        }
        // For mode lists with tag 4, the row is the index of the first dataListMode entry whose
        // mode equals the device's mode; otherwise the row is 0.
        if(mAdapter instanceof ModeRecyclersAdapter){
            if (devicesdata.getParameter().getTag() != 4)
                return 0;
            for (int i = 0; i < dataListMode.size(); i++) {
                if (devicesdata.getParameter().getMode().intValue()==dataListMode.get(i).getMode())
                    return i;
            }
        }
        return 0;
    }

    private void setListener() {
        // Nothing is reported until a listener is set. Scene-type devices report scene and speed
        // only when both are present; other types pass the whole parameter object to
        // onModeChanged.
        if(onDevicePropChangeListener==null)
            return;
        if(devicesdata.getDevType()==4097||devicesdata.getDevType()==4098){
            if(devicesdata.getParameter().getScene() == null||devicesdata.getParameter().getSpeed() == null)
                return;
            onDevicePropChangeListener.onSceneChanged(devicesdata.getParameter().getScene(),devicesdata.getParameter().getSpeed());
        }
        else
            onDevicePropChangeListener.onModeChanged(devicesdata.getParameter());
    }



    /**
     * Single-device form: initData observes the device with this mac.
     */
    public static PresuppositionFrameng getInstance(String mac) {
        PresuppositionFrameng myFragment = new PresuppositionFrameng();
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        myFragment.setArguments(bundle);
        return myFragment;
    }
    /**
     * Group form: the list is stored as Serializable under DevicesVos, and its first device is the
     * one observed.
     */
    public static PresuppositionFrameng getInstance(ArrayList<DevicesVo> devices) {
        PresuppositionFrameng myFragment = new PresuppositionFrameng();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DevicesVos", devices);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    private void initView() {
        context = getActivity();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.device_custom_divider));
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getActivity());
        rvSceneRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        rvSceneRecyclerView.addItemDecoration(itemDecoration);
        // When the view is recreated while this instance keeps its adapter, the new RecyclerView
        // gets the existing adapter, because upDataAndUI builds one only on the first value.
        if (mAdapter != null)
            rvSceneRecyclerView.setAdapter(mAdapter);
    }

}
