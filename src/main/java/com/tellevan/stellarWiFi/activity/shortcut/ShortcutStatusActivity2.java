/*
 * Edits the light state a shortcut command will apply to one or more devices, then saves it as one
 * task per device. getDate reads the devices and any existing tasks from the launching Intent and
 * copies a starting state into the devicesStatus field. intView then builds four setting fragments
 * and a radio group that switches between them. The fragments report edits back through the
 * OnDevicePropChangeListener callbacks, and each callback rewrites devicesStatus so that only the
 * fields of the chosen mode stay set. Saving creates or changes a task per device on the server,
 * enables it, and returns the accepted tasks to the caller.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.fragment.BaseFragment;
import com.tellevan.stellarWiFi.fragment.BrightSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorTemperatureFrameng;
import com.tellevan.stellarWiFi.fragment.OnDevicePropChangeListener;
import com.tellevan.stellarWiFi.fragment.OnDevicePropListenable;
import com.tellevan.stellarWiFi.fragment.PresuppositionFrameng;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.view.DeviceSetingRadioGroup;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑快捷设置 界面
 */
public class ShortcutStatusActivity2 extends BaseActivity implements OnDevicePropChangeListener {

    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.framelayout)
    FrameLayout fl;
    @BindView(R.id.radiogroup)
    DeviceSetingRadioGroup radiogroup;
    @BindView(R.id.btn_save)
    LoadingTextView btnSave;
    /**
     * Read from the Intent extra "position" (default 0) and only stored here.
     */
    private int position;
    //当前操作界面的原始数据
    private ArrayList<DevicesVo> devicesData = new ArrayList<DevicesVo>();
    /**
     * Existing tasks passed in. The first one seeds the starting state, and their ids decide in
     * onViewClicked whether a device's task is changed rather than added.
     */
    ArrayList<DevicesTaskVo> taskVos = new ArrayList<>();
    //主题分组切换
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Working state shared by the listener callbacks and the save step. It is filled by copying
     * fields and never replaced, so every callback edits the same object.
     */
    DevicesStatus devicesStatus = new DevicesStatus();
    /**
     * Index into mFragments of the fragment now shown. -1 means none has been shown yet, so
     * switchFragment has nothing to hide.
     */
    private int mLastFgIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shortcut_device_seting);
        // Must run before intView, which reads devicesData and taskVos. intView reads
        // devicesData.get(0) without a size check, so at least one device must be passed in.
        getDate();
        intView();
        if (savedInstanceState != null) {
            // Replaces the freshly built fragments with the instances the fragment manager kept,
            // so those are shown instead of being added a second time.
            restoreFragments(savedInstanceState);
        }
        // Runs last so the listener is set on the final fragment instances, restored ones
        // included.
        setFragmentListener();
    }

    /**
     * 初始化视图
     */
    private void intView() {
        // More than one device gets the shared full-control title; a single device gets its
        // room-based name.
        if (devicesData.size() > 1) {
            mytoolba.setTitle(getResources().getString(R.string.full_control));  //设置多个灯 全控
        } else {
            //设置房间名称
            mytoolba.setTitle(RoomNameUtils.findById(devicesData.get(0).getRoomId(), devicesData.get(0).getName()));
        }
        initfrags();

        // The checked index is used directly as an index into mFragments: 0 is colour, 1 colour
        // temperature, 2 brightness and 3 the PresuppositionFrameng.
        radiogroup.setCheckedChangeListener(i -> setView(i));
        //通过灯的类型 设置模式   设置RadioGroup 显示样式
        radiogroup.setDeviceType(4097);

        // 当任务列表长度  大于0，取首个灯的任务模式，  任务列表没有返回 则取灯的初始模式
        if (!Collection3.isEmptyOrNull(taskVos) && taskVos.size() > 0) {
            //设置亮度
            setTextBright(taskVos.get(0).getDevicesStatus().getBright());
            // The tag derived from the first task's status selects which tab starts checked. With
            // no tasks, tab 1 is checked.
            radiogroup.setDeviceTag(MyConfig.Tag.getTagByShortcutTask(taskVos.get(0).getDevicesStatus()));
        } else {
            radiogroup.setDeviceTag(1);
            if (devicesData.get(0).getParameter() != null) {
                setTextBright(devicesData.get(0).getParameter().getBright());
            }
        }
    }


    //处理初始化fragment列表问题
    private void initfrags() {
        // Cleared first because restoreFragments calls this again after onCreate has already
        // filled the list.
        mFragments.clear();
        if (!Collection3.isEmptyOrNull(taskVos) && taskVos.size() > 0) {
            // The first task's status object becomes the first device's parameter, so the
            // fragments open on the saved task rather than on the device's current state. The
            // switch value is kept from the device.
            DevicesStatus devicesStatus = taskVos.get(0).getDevicesStatus();
            devicesStatus.setTag(MyConfig.Tag.getTagByShortcutTask(devicesStatus));
            devicesStatus.setSwitcher(devicesData.get(0).getParameter().isSwitcher());
            devicesData.get(0).setParameter(devicesStatus);
        }
        // All four fragments receive the same devicesData list.
        mFragments.add(ColorSetingFrameng.getInstance(devicesData));
        mFragments.add(ColorTemperatureFrameng.getInstance(devicesData));
        mFragments.add(BrightSetingFrameng.getInstance(devicesData));
        mFragments.add(PresuppositionFrameng.getInstance(devicesData));
    }

    private void setFragmentListener() {
        // Only fragments that implement OnDevicePropListenable report changes; any other fragment
        // is skipped.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof OnDevicePropListenable) {
                ((OnDevicePropListenable) fragment).setOnDevicePropChangeListener(ShortcutStatusActivity2.this);
            }
        }
    }


    /**
     * 获取intent 传入数据
     */
    public void getDate() {
        position = getIntent().getIntExtra("position", 0);  //获取点击item位置 并保存数据方便后续操作

        // A single device under "devicevo" and a list under "devicevos" are both accepted and
        // merged into devicesData, with the single device first.
        DevicesVo devicesVo = (DevicesVo) getIntent().getSerializableExtra("devicevo");
        List<DevicesVo> list = (List<DevicesVo>) getIntent().getSerializableExtra("devicevos");

        ArrayList<DevicesTaskVo> vos = (ArrayList<DevicesTaskVo>) getIntent().getSerializableExtra("taskvos");

        if (devicesVo != null) {  //单个 灯数据
            devicesData.add(devicesVo);
        }
        if (!Collection3.isEmptyOrNull(list)) {//多个灯 数据
            devicesData.addAll(list);
        }
        // With no tasks, the starting state is built from the first device's parameter. If that
        // parameter is null, the early return leaves devicesStatus as a blank new object.
        if (Collection3.isEmptyOrNull(vos)) { //任务列表没有返回 则取灯的初始模式
            DevicesStatus devicesStatus = new DevicesStatus();
            DevicesStatus parameter = devicesData.get(0).getParameter();  //拿第一个灯的初始模式作为标准
            if (parameter==null){
                return;
            }
            devicesStatus.setBright(parameter.getBright());
            // The starting state has the switch on, whatever the device's own switch value is.
            devicesStatus.setSwitcher(true);

            // The tag picks which fields are carried over: 1 copies RGB, 2 the colour temperature,
            // 3 scene and speed, and 4 mode plus RGB. Any other tag carries only brightness and
            // the switch.
            if (parameter.getTag() == 1) {
                devicesStatus.setR(parameter.getR());
                devicesStatus.setG(parameter.getG());
                devicesStatus.setB(parameter.getB());
            }
            if (parameter.getTag() == 2) {
                devicesStatus.setCct(parameter.getCct());
            }
            if (parameter.getTag() == 3) {
                devicesStatus.setScene(parameter.getScene());
                devicesStatus.setSpeed(parameter.getSpeed());
            }
            if (parameter.getTag() == 4) {
                devicesStatus.setMode(parameter.getMode());
                devicesStatus.setR(parameter.getR());
                devicesStatus.setG(parameter.getG());
                devicesStatus.setB(parameter.getB());
            }


            setDevicesStatus(devicesStatus);
        } else {
            taskVos.addAll(vos);
            // With tasks present, the first task's status becomes the starting state for every
            // device.
            setDevicesStatus(taskVos.get(0).getDevicesStatus());
        }

    }


    //设置数值
    private void setDevicesStatus(DevicesStatus devicesStatus2) {
        // Copies field by field into the existing object instead of replacing the reference. Tag
        // is not among the copied fields.
        if (devicesStatus != null) {
            devicesStatus.setBright(devicesStatus2.getBright());
            devicesStatus.setMode(devicesStatus2.getMode2());
            devicesStatus.setB(devicesStatus2.getB());
            devicesStatus.setR(devicesStatus2.getR());
            devicesStatus.setG(devicesStatus2.getG());
            devicesStatus.setW(devicesStatus2.getW());
            devicesStatus.setSwitcher(devicesStatus2.getSwitcher());
            devicesStatus.setSpeed(devicesStatus2.getSpeed());
            devicesStatus.setScene(devicesStatus2.getScene());
            devicesStatus.setCct(devicesStatus2.getCct());
        }
    }

    /**
     * 创建快捷指令任务并保存
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // 保存数据 返回控制列表 并返回任务数据到控制列表
        ArrayList<DevicesTaskVo> devicesTaskVos = new ArrayList<DevicesTaskVo>();
        // A brightness of 0 is saved as 50. This also changes the shared devicesStatus, so the
        // value stays 50 if the save fails and is tried again.
        if (devicesStatus.getBright()==0){
            devicesStatus.setBright(50);
        }
        for (int i = 0; i < devicesData.size(); i++) {
            final DevicesVo devicesVo = devicesData.get(i);
            DevicesTaskVo devicesTaskVo = new DevicesTaskVo();
            devicesTaskVo.setDeviceMac(devicesVo.getMac());
            // Each task starts disabled and is marked enabled only after its server call reports
            // ok.
            devicesTaskVo.setEnable(false);
            devicesTaskVo.setTaskType(1);  //快捷指令 类型 1


            // Each device gets its own copy of the state, so later edits to devicesStatus do not
            // touch tasks already built.
            DevicesStatus devicestatus = new DevicesStatus();
            devicestatus.setBright(devicesStatus.getBright());
            devicestatus.setCct(devicesStatus.getCct());

            devicestatus.setR(devicesStatus.getR());
            devicestatus.setG(devicesStatus.getG());
            devicestatus.setB(devicesStatus.getB());
            devicestatus.setW(devicesStatus.getW());
            devicestatus.setScene(devicesStatus.getScene());
            devicestatus.setMode(devicesStatus.getMode2());
            devicestatus.setSpeed(devicesStatus.getSpeed());

            devicestatus.setSwitcher(true);  //状态设置开启

            devicesTaskVo.setDevicesStatus(devicestatus);
            // Matches an existing task by MAC, ignoring case. With several matches the last one's
            // id wins; with none the id stays null, so a new task is added.
            for (DevicesTaskVo taskVo : taskVos) {
                if (taskVo.getDeviceMac().equalsIgnoreCase(devicesTaskVo.getDeviceMac())) {
                    devicesTaskVo.setId(taskVo.getId());
                }
            }
            devicesTaskVos.add(devicesTaskVo);
        }

        // Filled from inside the request chain with the tasks the server accepted. This list is
        // what goes back to the caller.
        ArrayList<DevicesTaskVo> successTasks = new ArrayList<>();
        //创建 或者修改 快捷指令 与启用该快捷指令
        Observable.fromIterable(devicesTaskVos).flatMap(devicesTaskVo -> {
            if (devicesTaskVo.getId() == null) {
                // A new task takes the id the server returns, so the caller gets tasks that can be
                // changed later.
                return ApiHelper.apiService().addTask(devicesTaskVo.getDeviceMac(), devicesTaskVo).map(data -> {
                    if (data.isOk()) {
                        devicesTaskVo.setId(((AddTaskReturnVo) data.getData()).getId());
                        devicesTaskVo.setEnable(true);
                        successTasks.add(devicesTaskVo);
                    }
                    return data;
                }).toObservable();
            } else {
                // An existing id means change, then open. openTask runs only if changeTask reports
                // ok; otherwise the changeTask result is passed on.
                return ApiHelper.apiService().changeTask(devicesTaskVo.getDeviceMac(), devicesTaskVo.getId(), devicesTaskVo)
                        .flatMap(resultData -> resultData.isOk()
                                ? ApiHelper.apiService().openTask(devicesTaskVo.getDeviceMac(), devicesTaskVo.getId())
                                : Single.just(resultData))
                        .map(resultData -> {
                            if (resultData.isOk()) {
                                devicesTaskVo.setEnable(true);
                                successTasks.add(devicesTaskVo);
                            }
                            return resultData;
                        }).toObservable();
            }
        }).map(ResultData::isOk).collectInto(new ArrayList<Boolean>(), ArrayList::add).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            btnSave.stopLoading();
        }).subscribe(new SingleObserver<ArrayList<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Shows the loading state as soon as the requests are subscribed.
                btnSave.startLoading();
            }

            @Override
            public void onSuccess(ArrayList<Boolean> booleans) {
                // One success is enough. For example, two devices with results [false, true] still
                // post a reload event for the shortcut list, return the one accepted task and
                // close the screen.
                if (booleans.contains(true)) {
                    EventBus.getDefault().post(new ShortcutListReloadBean());
                    Intent intent = new Intent();
                    intent.putExtra("devicesTaskVos", successTasks);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    T.showShort(getApplicationContext(), R.string.failure);

                }
            }

            @Override
            public void onError(Throwable e) {
                // An error in any single request fails the whole chain, so none of the results
                // reach onSuccess.
                T.showShort(getApplicationContext(), R.string.save_fail);
            }
        });


    }

    public void setView(int tag) {
        /**
         * 记录上次切换的Fragment 存在
         */
        switchFragment(tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //记录上次切换的Fragment
        outState.putInt("lastIdx", mLastFgIndex);

        //设置哪个fg current的状态
        for (int idx = 0; idx < mFragments.size(); idx++) {
            // Fragments are looked up by the tag they were added with. A fragment that was never
            // shown was never added, so it is not saved.
            Fragment f = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(idx));
            if (f != null) {
                getSupportFragmentManager().putFragment(outState, makeFragmentTag(idx), f);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFragments(savedInstanceState);
        setFragmentListener();

    }

    private void restoreFragments(Bundle savedInstanceState) {
        // A missing key gives 0 here, not -1.
        mLastFgIndex = savedInstanceState.getInt("lastIdx");
        initfrags();
        int size = mFragments.size();
        for (int idx = 0; idx < size; idx++) {
            Fragment f = getSupportFragmentManager().getFragment(savedInstanceState, makeFragmentTag(idx));
            if (f != null) {
                // Swapping at the same index keeps the mapping from radio index to fragment.
                mFragments.remove(idx);
                mFragments.add(idx, (BaseFragment) f);
            }
        }
    }

    private void switchFragment(int position) {
        // Indexes past the end are ignored; negative ones are not checked.
        if (position >= mFragments.size()) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment to = mFragments.get(position);
        if (mLastFgIndex != -1) {
            Fragment from = mFragments.get(mLastFgIndex);
            ft.hide(from);
        }
        if (!to.isAdded()) {
            // Each fragment is added only once, under its index tag, so onSaveInstanceState can
            // find it later. After that it is only shown or hidden.
            ft.add(R.id.framelayout, to, makeFragmentTag(position));
        }
        ft.show(to);

        // Allowing state loss lets the switch commit even after the activity state has been saved.
        ft.commitAllowingStateLoss();
        mLastFgIndex = position;
    }

    private static String makeFragmentTag(int idx) {
        // For index 2 this gives "ShortcutStatusActivity:switcher:2".
        return "ShortcutStatusActivity:switcher:" + idx;
    }

    public void setTextBright(int text) {
        radiogroup.setBright(text);
    }

    @Override
    public void onBrightChanged(int brightness) {
        // Updates both the state to be saved and the brightness shown on the radio group.
        devicesStatus.setBright(brightness);
        setTextBright(brightness);
    }

    @Override
    public void onColorChanged(int[] rgb) {
        //选择RGB
        devicesStatus.setScene(null);
        // Each mode callback clears the fields of the other modes, so the saved task carries only
        // one mode; here that mode is RGB.
        devicesStatus.setSpeed(null);
        devicesStatus.setCct(null);
        devicesStatus.setMode(null);
        devicesStatus.setR(rgb[0]);
        devicesStatus.setG(rgb[1]);
        devicesStatus.setB(rgb[2]);
    }

    @Override
    public void onColorTempChanged(int colorTemp) {
        //选择色温
        devicesStatus.setScene(null);
        // Choosing a colour temperature clears RGB, scene, speed and mode.
        devicesStatus.setSpeed(null);
        devicesStatus.setMode(null);
        devicesStatus.setCct(colorTemp);
        devicesStatus.setR(null);
        devicesStatus.setG(null);
        devicesStatus.setB(null);
    }

    @Override
    public void onSceneChanged(int sceneType, int sceneSpeed) {
        //选择情景
        if (sceneType != 0xFF) {
            // A sceneType of 0xFF leaves the state unchanged. Any other value sets scene and speed
            // and clears every other mode field.
            devicesStatus.setScene(sceneType);
            devicesStatus.setSpeed(sceneSpeed);
            devicesStatus.setMode(null);
            devicesStatus.setCct(null);
            devicesStatus.setR(null);
            devicesStatus.setG(null);
            devicesStatus.setB(null);
        }
    }

    @Override
    public void onModeChanged(DevicesStatus devicesStatus2) {
        //选择模式
        devicesStatus.setMode(devicesStatus2.getMode());
        // Mode keeps the RGB values passed in with it and clears scene, speed and colour
        // temperature.
        devicesStatus.setSpeed(null);
        devicesStatus.setScene(null);
        devicesStatus.setCct(null);
        devicesStatus.setR(devicesStatus2.getR());
        devicesStatus.setG(devicesStatus2.getG());
        devicesStatus.setB(devicesStatus2.getB());
    }
}
