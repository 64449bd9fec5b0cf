/*
 * Shows and controls one light, identified by a MAC string from the launching intent. onCreate
 * reads the MAC and starts a polling timer. It then observes that device's live data so each
 * update refreshes the toolbar title, slide view and radio group, and builds four fragments that
 * the radio group switches between inside the frame layout. A task-list countdown for the same MAC
 * drives a top text with the time left before the light turns off, shown only while the device is
 * switched on. The slide view's save action turns the current device parameters into a shortcut
 * request.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ProductionImplementShortcuntActivity;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.fragment.BaseFragment;
import com.tellevan.stellarWiFi.fragment.BrightSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorSetingFrameng;
import com.tellevan.stellarWiFi.fragment.ColorTemperatureFrameng;
import com.tellevan.stellarWiFi.fragment.PresuppositionFrameng;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.countdowntimer.CountDownTimerSupport;
import com.tellevan.stellarWiFi.util.countdowntimer.OnCountDownTimerListener;
import com.tellevan.stellarWiFi.view.DeviceSetingRadioGroup;
import com.tellevan.stellarWiFi.view.DeviceSetingSlideView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯
 */
public class DeviceSetingActivity extends BaseActivity {
    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.framelayout)
    FrameLayout fl;
    @BindView(R.id.radiogroup)
    DeviceSetingRadioGroup radiogroup;
    @BindView(R.id.slideview)
    DeviceSetingSlideView mSlideView;
    @BindView(R.id.tv_top_count_down)
    TextView tbTopCountDown;
    /**
     * Device key read from the intent extra; every data-center call and fragment factory here is
     * keyed by it, so it must be set before the observer, the countdown listener and intView run.
     */
    String mac;
    /**
     * Limits the radio group and slide view setup in upDataAndUI to the first non-null device
     * emission.
     */
    boolean isFrist = true;
    /**
     * Polls device data while the activity is in the foreground: started in getDate, started again
     * in onResume and stopped in onPause.
     */
    CountDownTimerSupport mTimer;
    /**
     * Latest device snapshot; it stays null until the first emission, and
     * countDownTimeViewIsVisible and getDevicesStatus both read it.
     */
    private DevicesVo devicesData;
    /**
     * Fragment slots in radio-group order: 0 color, 1 color temperature, 2 brightness, 3 presets;
     * slot i is added under the tag "index:i".
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Index of the fragment now shown, or -1 before any is shown; saved across recreation.
     */
    private int mLastFgIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_seting);
        // getDate must come first because the observer, the countdown listener and the fragments
        // all need mac.
        getDate();
        OneDeviceDataCenter.getInstance().observOneDeviceNet(mac).observe(this, this::upDataAndUI);
        // intView fills mFragments before saveState, which only walks the list's current size; in
        // the other order no restored fragment would be found.
        intView();
        saveState(savedInstanceState);
        // The listener receives the seconds left for this MAC; the subscribe below fetches the
        // task list that feeds it.
        TaskListDataCenter.getInstance().setOnCountDownListener(this::setCountDownTimeText, mac);
        TaskListDataCenter.getInstance().getTaskList(mac).subscribe();
    }

    private void setCountDownTimeText(int countDownTimeForSecond) {
        // Posted to the UI thread so the TextView is touched on the main thread, whatever thread
        // the listener fires on.
        runOnUiThread(() -> setCountDownTimeView(countDownTimeForSecond));
    }

    private void setCountDownTimeView(int countDownTimeForSecond) {
        if (countDownTimeViewIsVisible(countDownTimeForSecond)) {
            // Splits seconds into minutes and remainder: 125 gives minutes 2 and seconds 5 and
            // uses the two-argument turn_off_time string, while 45 gives minutes 0 and uses
            // turn_off_time2 with 45 alone.
            int minutes = countDownTimeForSecond / 60;
            if (minutes == 0) {
                tbTopCountDown.setText(getString(R.string.turn_off_time2, countDownTimeForSecond % 60));
            } else {
                tbTopCountDown.setText(getString(R.string.turn_off_time, minutes, countDownTimeForSecond % 60));
            }
            tbTopCountDown.setVisibility(View.VISIBLE);
        } else {
            tbTopCountDown.setVisibility(View.GONE);
        }
    }

    private boolean countDownTimeViewIsVisible(int countDownTimeForSecond) {
        // Hidden when no device data or parameter has arrived, when the switch is off, or when the
        // count is zero or negative.
        if (devicesData == null || devicesData.getParameter() == null || !devicesData.getParameter().isSwitcher()) {
            return false;
        }
        return countDownTimeForSecond > 0;
    }

    private void saveState(Bundle savedInstanceState) {
        // On recreation, swaps each newly created fragment for the instance the fragment manager
        // already holds under the same "index:i" tag, so duplicates are not added, then passes the
        // saved index to setView. Does nothing on first launch.
        if (savedInstanceState != null) {
            mLastFgIndex = savedInstanceState.getInt("mLastFgIndex");
            int size = mFragments.size();
            for (int i = 0; i < size; i++) {
                BaseFragment fg = (BaseFragment) getSupportFragmentManager().findFragmentByTag("index:" + i);
                if (fg != null) {
                    mFragments.remove(i);
                    mFragments.add(i, fg);
                }
            }
            setView(mLastFgIndex);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only between onResume and onPause, so no device requests are sent while the
        // screen is in the background.
        mTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared device data center when this screen goes away.
        OneDeviceDataCenter.getInstance().clear();
    }

    private void intView() {
        mFragments.add(ColorSetingFrameng.getInstance(mac));
        mFragments.add(ColorTemperatureFrameng.getInstance(mac));
        mFragments.add(BrightSetingFrameng.getInstance(mac));
        mFragments.add(PresuppositionFrameng.getInstance(mac));
        // Radio selection indexes map straight to mFragments positions through setView.
        radiogroup.setCheckedChangeListener(this::setView);
        mSlideView.setSaveQuickListener(this::save2Shortcut);
    }

    public void getDate() {
        mac = getIntent().getStringExtra("devicevo_mac");
        mTimer = new CountDownTimerSupport(Integer.MAX_VALUE, 30 * 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick asks the data center to refetch this device, and the result reaches
                // the observer registered in onCreate.
                OneDeviceDataCenter.getInstance().getDeviceNet(mac).subscribe();
            }

            @Override
            public void onFinish() {

            }
        });
        mTimer.start(30 * 1000);
    }

    private void upDataAndUI(DevicesVo devicesVo) {
        // Null emissions are ignored, keeping the previous snapshot and UI.
        if (devicesVo == null) {
            return;
        }
        devicesData = devicesVo;
        // Brightness falls back to 0 when the device has no parameter block.
        int bright = 0;
        if (devicesData.getParameter() != null) {
            bright = devicesData.getParameter().getBright();
        }
        // Device type, slide view layout and selected tag are set once; later emissions only
        // refresh the title, the slide view data and the brightness.
        if (isFrist) {
            isFrist = false;
            radiogroup.setDeviceType(devicesData.getDevType());
            mSlideView.initViews(devicesData);
            if (devicesData.getParameter() != null) {
                radiogroup.setDeviceTag(devicesData.getParameter().getTag());
            }
        }
        mytoolba.setTitle(RoomNameUtils.findById(devicesData.getRoomId(), devicesData.getName()));
        mSlideView.upDataUiAndData(devicesData);
        radiogroup.setBright(bright);
    }

    private void setTaskView(List<DevicesTaskVo> devicesTaskVos) {
    }

    //保存快捷方式
    private void save2Shortcut() {
        Intent intent = new Intent(this, ProductionImplementShortcuntActivity.class);
        // Sends a one-element device list, the converted status and a true flag under the finish
        // key.
        ArrayList<DevicesVo> devicevos = new ArrayList<>();
        devicevos.add(devicesData);
        intent.putExtra("devicevos", devicevos);
        DevicesStatus status = getDevicesStatus();
        intent.putExtra("devicesStatus", status);
        intent.putExtra("ProductionImplementShortcuntActivity_finish", true);
        startActivity(intent);
    }

    //把浅新上的状态转成devicesStatus对象
    private DevicesStatus getDevicesStatus() {
        // Requires devicesData and its parameter to be non-null, since both are dereferenced.
        // Keeps only the fields that belong to the current mode tag and nulls the rest: tag 2
        // copies only cct, while tag 4 copies mode and RGB. A tag outside 1 to 4 matches no branch
        // and leaves those fields at the new object's defaults. Brightness and tag are always
        // copied and the switch is forced on.
        DevicesStatus status = new DevicesStatus();
        DevicesStatus devicesStatus = devicesData.getParameter();
        //color
        if (devicesStatus.getTag() == 1) {
            status.setScene(null);
            status.setSpeed(null);
            status.setCct(null);
            status.setMode(null);
            status.setR(devicesStatus.getR());
            status.setG(devicesStatus.getG());
            status.setB(devicesStatus.getB());
        }
        //ct
        if (devicesStatus.getTag() == 2) {
            status.setScene(null);
            status.setSpeed(null);
            status.setMode(null);
            status.setCct(devicesStatus.getCct());
            status.setR(null);
            status.setG(null);
            status.setB(null);
        }
        //scene
        if (devicesStatus.getTag() == 3) {
            status.setScene(devicesStatus.getScene());
            status.setSpeed(devicesStatus.getSpeed());
            status.setMode(null);
            status.setCct(null);
            status.setR(null);
            status.setG(null);
            status.setB(null);
        }
        //music
        if (devicesStatus.getTag() == 4) {
            status.setMode(devicesStatus.getMode());
            status.setSpeed(null);
            status.setScene(null);
            status.setCct(null);
            status.setR(devicesStatus.getR());
            status.setG(devicesStatus.getG());
            status.setB(devicesStatus.getB());
        }
        status.setBright(devicesStatus.getBright());
        status.setTag(devicesStatus.getTag());
        status.setSwitcher(true);
        return status;
    }

    @Override
    public void onBackPressed() {
        // While the slide view reports its hidden view visible, the back press is swallowed and
        // the activity stays open.
        if (mSlideView.hideViewIsVisible()) {
            return;
        }
        super.onBackPressed();
    }

    public void setView(int pos) {
        switchFragment(pos);
    }

    private void switchFragment(int pos) {
        // Out-of-range indexes and reselecting the fragment already shown do nothing.
        if (pos >= mFragments.size()) {
            return;
        }
        if (pos == mLastFgIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = mFragments.get(pos);
        // Skipped when nothing is shown yet (index -1).
        if (mLastFgIndex != -1) {
            transaction.hide(mFragments.get(mLastFgIndex));
        }
        mLastFgIndex = pos;
        if (!currentFragment.isAdded()) {
            //先移除旧实例再添加
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            // Tagged "index:pos" so saveState can find this instance after recreation.
            transaction.add(R.id.framelayout, currentFragment, "index:" + pos);
        }
        transaction.show(currentFragment);
        // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
        // of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in saveState when the activity is recreated.
        savedInstanceState.putInt("mLastFgIndex", mLastFgIndex);
    }
}
