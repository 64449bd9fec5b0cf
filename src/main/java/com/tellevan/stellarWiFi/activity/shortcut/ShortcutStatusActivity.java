/*
 * Lets the user choose a light state for one or more devices and returns it to the caller as an
 * activity result. getDate reads the intent extras into devicesData and taskVos and seeds the
 * working devicesStatus. intView then sets the title, builds four fragments from devicesData and
 * picks the starting tab of the radio group. Fragments report edits through the
 * OnDevicePropChangeListener callbacks, which overwrite fields of devicesStatus. Saving sends back
 * devicesStatus and the device list; fragments are tagged by list index so they can be found again
 * after the activity is recreated.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.app.Activity;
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
import com.tellevan.stellarWiFi.fragment.BaseFragment;
import com.tellevan.stellarWiFi.fragment.BrightSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorTemperatureFrameng;
import com.tellevan.stellarWiFi.fragment.OnDevicePropChangeListener;
import com.tellevan.stellarWiFi.fragment.OnDevicePropListenable;
import com.tellevan.stellarWiFi.fragment.PresuppositionFrameng;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.view.DeviceSetingRadioGroup;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import java.util.ArrayList;
import java.util.List;

public class ShortcutStatusActivity extends BaseActivity implements OnDevicePropChangeListener {

    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.radiogroup)
    DeviceSetingRadioGroup radiogroup;
    @BindView(R.id.framelayout)
    FrameLayout fl;
    @BindView(R.id.btn_save)
    LoadingTextView btnSave;

    /**
     * Devices being edited, with the single "devicevo" extra first. getDate and intView read index
     * 0 without checking, so at least one entry is assumed.
     */
    private ArrayList<DevicesVo> devicesData = new ArrayList<>();
    /**
     * Filled only when the intent carries "taskvos"; the first entry's status then seeds both
     * devicesStatus and device 0's parameter.
     */
    ArrayList<DevicesTaskVo> taskVos = new ArrayList<>();
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Working result that the listener callbacks mutate and onViewClicked returns.
     */
    DevicesStatus devicesStatus = new DevicesStatus();

    private int position;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_device_seting);
        // Must run before intView, which reads devicesData and taskVos.
        getDate();
        intView();
        // On recreation, mFragments is rebuilt from scratch and fresh instances are swapped for
        // those the FragmentManager restored, so the listener below is attached to the fragments
        // actually on screen.
        if (null != savedInstanceState) {
            //有保存的状态时需重建fragment
            restoreFragments(savedInstanceState);
        }

        setFragmentListener();
    }

    private void intView() {

        // Several devices get a generic title; a single device gets a name built from its room id
        // and name.
        if (devicesData.size() > 1) {
            mytoolba.setTitle(getResources().getString(R.string.full_control));
        } else
            mytoolba.setTitle(RoomNameUtils.findById(devicesData.get(0).getRoomId(), devicesData.get(0).getName()));

        initfrags();
        // The selected index is used directly as an index into mFragments.
        radiogroup.setCheckedChangeListener(i -> {
            setView(i);
        });
        radiogroup.setDeviceType(4097);
        // With no task, the tab is tag 1 and brightness comes from device 0's parameter if it has
        // one. Otherwise both the tab and the brightness come from the first task's status.
        if (Collection3.isEmptyOrNull(taskVos) || taskVos.size() <= 0) {
            radiogroup.setDeviceTag(1);
            if (null != devicesData.get(0).getParameter())
                setTextBright(devicesData.get(0).getParameter().getBright());
        } else {
            setTextBright(taskVos.get(0).getDevicesStatus().getBright());
            radiogroup.setDeviceTag(MyConfig.Tag.getTagByShortcutTask(taskVos.get(0).getDevicesStatus()));
        }
    }

    private void initfrags() {
        mFragments.clear();

        // The task's status, given a tag and switched on, replaces device 0's parameter before the
        // fragments are created from devicesData.
        if (!Collection3.isEmptyOrNull(taskVos) && taskVos.size() > 0) {
            DevicesStatus temp = taskVos.get(0).getDevicesStatus();
            temp.setTag(MyConfig.Tag.getTagByShortcutTask(temp));
            temp.setSwitcher(true);
            devicesData.get(0).setParameter(temp);
        }

        // This order fixes each fragment's index, which the radio group selection and
        // makeFragmentTag both rely on.
        mFragments.add(ColorSetingFrameng.getInstance(devicesData));
        mFragments.add(ColorTemperatureFrameng.getInstance(devicesData));
        mFragments.add(BrightSetingFrameng.getInstance(devicesData));
        mFragments.add(PresuppositionFrameng.getInstance(devicesData));
    }

    private void setFragmentListener() {
        // Only fragments implementing OnDevicePropListenable receive this activity as their
        // listener.
        for (Fragment f : mFragments) {
            if (f instanceof OnDevicePropListenable) {
                ((OnDevicePropListenable) f).setOnDevicePropChangeListener(this);
            }
        }
    }

    public void getDate() {

        position = getIntent().getIntExtra("position", 0);
        DevicesVo vo = (DevicesVo) getIntent().getSerializableExtra("devicevo");
        List<DevicesVo> vos = (List<DevicesVo>) getIntent().getSerializableExtra("devicevos");
        ArrayList<DevicesTaskVo> taskVos = (ArrayList<DevicesTaskVo>) getIntent().getSerializableExtra("taskvos");

        if (null != vo) devicesData.add(vo);
        if (!Collection3.isEmptyOrNull(vos)) devicesData.addAll(vos);

        // Without tasks, the new status copies brightness and only the fields that device 0's tag
        // uses: 1 RGB, 2 colour temperature, 3 scene and speed, 4 mode and RGB. For example, tag 2
        // with cct 4000 and bright 80 yields bright 80 and cct 4000, with RGB left unset.
        if (Collection3.isEmptyOrNull(taskVos)) {
            DevicesStatus o = new DevicesStatus();
            DevicesStatus s = devicesData.get(0).getParameter();

            // Returns early and leaves devicesStatus at its defaults.
            if (s==null){//设备没有状态
                return;
            }

            o.setBright(s.getBright());
            o.setSwitcher(true);
            if (s.getTag() == 1) {
                o.setR(s.getR());
                o.setG(s.getG());
                o.setB(s.getB());
            }
            if (s.getTag() == 2) o.setCct(s.getCct());
            if (s.getTag() == 3) {
                o.setScene(s.getScene());
                o.setSpeed(s.getSpeed());
            }
            if (s.getTag() == 4) {
                o.setMode(s.getMode());
                o.setR(s.getR());
                o.setG(s.getG());
                o.setB(s.getB());
            }
            setDevicesStatus(o);


        } else {
            // The local variable shadows the field, so this line copies the extras into the field.
            this.taskVos.addAll(taskVos);
            setDevicesStatus(this.taskVos.get(0).getDevicesStatus());
        }
    }

    /**
     * Copies brightness, colour, white, speed, scene, colour temperature and mode. Tag is not
     * copied, and the switch is always set on.
     */
    private void setDevicesStatus(DevicesStatus status) {

        if (null != devicesStatus) {
            devicesStatus.setBright(status.getBright());
            devicesStatus.setB(status.getB());
            devicesStatus.setR(status.getR());
            devicesStatus.setG(status.getG());
            devicesStatus.setW(status.getW());
            devicesStatus.setSwitcher(true);
            devicesStatus.setSpeed(status.getSpeed());
            devicesStatus.setScene(status.getScene());
            devicesStatus.setCct(status.getCct());
            devicesStatus.setMode(status.getMode2());

        }
    }

    @OnClick({R.id.btn_save})
    public void onViewClicked(View view) {
        ArrayList<DevicesVo> devicesVos = new ArrayList<>();
        // A brightness of 0 is replaced with 50 before the status is returned.
        if (devicesStatus.getBright() == 0) devicesStatus.setBright(50);
        Intent intent = new Intent();
        intent.putExtra("devicesStatus", devicesStatus);
        // Device 0's parameter may already hold the task status written in initfrags.
        intent.putExtra("devicevos", devicesData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setView(int type) {
        switchFragment(type);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the visible index and each fragment that has been added, under its index tag.
        outState.putInt("lastIdx", mLastFgIndex);
        for (int i = 0; i < mFragments.size(); i++) {
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(makeFragmentTag(i));
            if (fragment != null)
                getSupportFragmentManager()
                        .putFragment(outState, makeFragmentTag(i), fragment);
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFragments(savedInstanceState);
        setFragmentListener();
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // Restores the visible index so the next switch hides the right fragment.
        mLastFgIndex = savedInstanceState.getInt("lastIdx");
        initfrags();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            final Fragment fragment = getSupportFragmentManager().getFragment(
                    savedInstanceState, makeFragmentTag(i));
            if (fragment != null) {
                // Replaces the fresh instance at the same index so list positions stay aligned
                // with the tags.
                mFragments.remove(i);
                mFragments.add(i, (BaseFragment) fragment);
            }
        }
    }

    /**
     * -1 means no fragment has been shown yet.
     */
    private int mLastFgIndex = -1;

    private void switchFragment(int idx) {
        // Out-of-range indexes are ignored.
        if (idx >= mFragments.size()) {
            return;
        }

        final FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // 按需加载
        final Fragment fg = mFragments.get(idx);

        // Hiding rather than replacing keeps each fragment's view and state while another is
        // shown.
        if (mLastFgIndex != -1) {
            ft.hide(mFragments.get(mLastFgIndex));
        }

        // Fragments are added on first selection, under their index tag, so onSaveInstanceState
        // can find them by tag.
        if (!fg.isAdded()) {
            ft.add(R.id.framelayout, fg, makeFragmentTag(idx));
        }
        ft.show(fg);

        // Allows a switch after state has been saved without throwing.
        ft.commitAllowingStateLoss();
        mLastFgIndex = idx;
    }


    /**
     * The index must match the fragment's position in mFragments for save and restore to pair them
     * up.
     */
    private static String makeFragmentTag(int idx) {
        return "ShortcutStatusActivity:switcher:" + idx;
    }

    public void setTextBright(int i) {

        radiogroup.setBright(i);
    }


    @Override
    public void onBrightChanged(int bright) {

        // Brightness is set on its own and leaves the colour, temperature, scene and mode fields
        // as they are.
        devicesStatus.setBright(bright);
        setTextBright(bright);
    }

    @Override
    public void onColorChanged(int[] rgb) {
        // Clears scene, speed, colour temperature and mode so that only RGB describes the colour.
        devicesStatus.setScene(null);
        devicesStatus.setSpeed(null);
        devicesStatus.setCct(null);
        devicesStatus.setMode(null);
        devicesStatus.setR(rgb[0]);
        devicesStatus.setG(rgb[1]);
        devicesStatus.setB(rgb[2]);
    }


    @Override
    public void onColorTempChanged(int colorTemp) {

        // Clears RGB, scene, speed and mode so that only the colour temperature applies.
        devicesStatus.setScene(null);
        devicesStatus.setSpeed(null);
        devicesStatus.setMode(null);
        devicesStatus.setCct(colorTemp);
        devicesStatus.setR(null);
        devicesStatus.setG(null);
        devicesStatus.setB(null);
    }

    @Override
    public void onSceneChanged(int scene, int speed) {
        // Scene 255 is ignored and leaves the status unchanged; any other scene clears the colour,
        // temperature and mode fields.
        if (scene != 255) {
            devicesStatus.setScene(scene);
            devicesStatus.setSpeed(speed);
            devicesStatus.setMode(null);
            devicesStatus.setCct(null);
            devicesStatus.setR(null);
            devicesStatus.setG(null);
            devicesStatus.setB(null);
        }
    }

    @Override
    public void onModeChanged(DevicesStatus status) {
        // The mode keeps the RGB carried by the given status and clears scene, speed and colour
        // temperature.
        devicesStatus.setMode(status.getMode());
        devicesStatus.setSpeed(null);
        devicesStatus.setScene(null);
        devicesStatus.setCct(null);
        devicesStatus.setR(status.getR());
        devicesStatus.setG(status.getG());
        devicesStatus.setB(status.getB());
    }

}
