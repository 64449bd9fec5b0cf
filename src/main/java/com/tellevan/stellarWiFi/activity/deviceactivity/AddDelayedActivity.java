/*
 * Screen for creating, starting or stopping a device's countdown-off task, chosen with a minute
 * picker. onCreate reads the device MAC and an optional existing task from the intent, then
 * initView sets the picker, title and explanation text from it. STATE records whether this is a
 * new task, a running one or a stopped one. The confirm button runs saveData, which branches on
 * STATE to add, restart or stop the task through TaskListDataCenter. Each reply redraws the screen
 * through uiDataUI or closes it.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.widget.CountdownTimePicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.adapter.FixedTimeDelayAdapter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.EvenBusDelayedListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDelayedActivity extends BaseActivity {


    private String mac;

    /**
     * Countdown length in minutes; it starts at 15 for a new task and is replaced by the picker's
     * choice or the existing task's countdown.
     */
    private int mDefaultTime = 15;

    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tv_temp)
    TextView tv_temp;
    @BindView(R.id.tv_sure)
    LoadingTextView tv_sure;
    @BindView(R.id.explain_delay)
    TextView mExplainDelay;
    @BindView(R.id.count_down_time_picker)
    CountdownTimePicker mTimePicker;
    DevicesTaskVo taskVo;
    private String mExplainFormat;
    private final int ADD_STATE = 0, OPEN_STATE = 1, CLOSE_STATE = 2;
    /**
     * Starts as ADD_STATE and stays there when no task was passed in, so saving creates a new
     * task.
     */
    private int STATE = ADD_STATE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delayed);
        getData();
        initView();
    }

    /**
     * 初始化控件，加载数据
     */
    private void initView() {
        mExplainFormat = getString(R.string.explain_setting_delay_off);
        // With an existing task, enabled maps to OPEN_STATE and disabled to CLOSE_STATE; the end
        // time arrives in seconds and is scaled to milliseconds, with 0 used when it is missing.
        if (taskVo != null) {
            mDefaultTime = taskVo.getCountdown();
            tv_temp.setVisibility(View.INVISIBLE);
            mytoolbar.setTitle(getString(R.string.close_in_minutes_lamp,taskVo.getCountdown()));
            STATE = taskVo.isEnable() ? OPEN_STATE : CLOSE_STATE;
            int startTime = taskVo.getCountdownEndTime() == null ? 0 : taskVo.getCountdownEndTime() * 1000;
            uiDataUI(startTime);
        }
        mExplainDelay.setText(String.format(mExplainFormat, mDefaultTime));
        // The adapter callback keeps mDefaultTime, the title and the explanation in step, so a
        // later save sends the minutes the user picked.
        FixedTimeDelayAdapter timeDelayAdapter = new FixedTimeDelayAdapter(mDefaultTime, mDefaultTime -> {
            mExplainDelay.setText(String.format(mExplainFormat, mDefaultTime));
            mytoolbar.setTitle(getString(R.string.close_in_minutes_lamp,mDefaultTime));
            this.mDefaultTime = mDefaultTime;
        });
        mTimePicker.setAdapter(timeDelayAdapter);
    }


    public void getData() {
        mac = getIntent().getStringExtra("mac");
        taskVo = (DevicesTaskVo) getIntent().getSerializableExtra("taskvo");
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                saveData();
                break;
            default:
                break;
        }
    }

    private void saveData() {
        tv_sure.startLoading();
        // In OPEN_STATE the button stops the task, and in CLOSE_STATE it starts it again; the
        // button label set in uiDataUI matches this.
        switch (STATE) {
            case ADD_STATE:
                addTask();
                break;
            case CLOSE_STATE:
                openTask(taskVo.getId());
                break;
            case OPEN_STATE:
                closeTask(taskVo.getId());
                break;
        }
    }

    /**
     * Redraws for a known task: a running task hides the explanation and counts down from
     * mDefaultTime minutes (15 gives 900000 ms), while a stopped task shows the explanation and
     * returns the picker to selection.
     */
    private void uiDataUI(int startTime) {
        switch (STATE) {
            case OPEN_STATE:
                mExplainDelay.setVisibility(View.GONE);
                tv_sure.setText(getString(R.string.discontinuation));
                mTimePicker.startCountdown(mDefaultTime*60*1000, startTime);
                // When the countdown ends the task counts as stopped, and runOnUiThread keeps the
                // view changes on the main thread whatever thread calls the listener.
                mTimePicker.setCountdownStopListener(() -> {
                    STATE = CLOSE_STATE;
                    runOnUiThread(() -> {
                        uiDataUI(mDefaultTime*60*1000);
                    });
                });
                break;
            case CLOSE_STATE:
                mExplainDelay.setVisibility(View.VISIBLE);
                tv_sure.setText(getString(R.string.Enable));
                mTimePicker.startSelect();
                break;
            default:
                break;
        }
    }

    private void openTask(String id) {
        // Only a reply code of 0 moves to OPEN_STATE and starts the countdown; any other code
        // shows the server message, and doFinally stops the button spinner in both cases.
        TaskListDataCenter.getInstance().changeTaskNetAndOpen(getChangeTaskVo(id)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tv_sure.stopLoading())
                .subscribe(data -> {
                    if (data.getCode() == 0) {
                        STATE = OPEN_STATE;
                        uiDataUI(mDefaultTime*60*1000);
                    }else {
                        showToast(data.getMsg());
                    }
                });
    }

    /**
     * Builds the update request and copies the owner from the cached task with the same id, where
     * the last match wins; if none has an owner, the current user's id is used.
     */
    public DevicesTaskVo getChangeTaskVo(String id) {
        DevicesTaskVo vo = getNewTaskVo();
        vo.setId(id);
        List<DevicesTaskVo> list = TaskListDataCenter.getInstance().getTaskListCache(mac);
        for (DevicesTaskVo taskVo : list) {
            if (id.equals(taskVo.getId())) {
                vo.setOwnerId(taskVo.getOwnerId());
            }
        }
        if (vo.getOwnerId() == null) {
            String ownerId = UserInfoDataCenter.getInstance().getUserInfo().getId();
            vo.setOwnerId(ownerId);
        }
        return vo;
    }

    /**
     * Builds a fresh task of type 3 whose device status turns the switch off, carrying the current
     * minutes.
     */
    public DevicesTaskVo getNewTaskVo(){
        DevicesTaskVo vo = new DevicesTaskVo();
        vo.setTaskType(3);
        vo.setDeviceMac(mac);
        DevicesStatus devicesStatus = new DevicesStatus();
        devicesStatus.setSwitcher(false);
        vo.setDevicesStatus(devicesStatus);
        vo.setCountdown(mDefaultTime);
        return vo;
    }


    /**
     * Closes the screen on success; on failure it only prints the error, and doFinally still stops
     * the spinner.
     */
    private void addTask() {
        TaskListDataCenter.getInstance().addNetTaskAndOpen(getNewTaskVo())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tv_sure.stopLoading())
                .subscribe(data -> {
                    finish();
                }, throwable -> throwable.printStackTrace());
    }

    private void showToast(String msg) {
        T.showShort(this, msg);
    }

    private void closeTask(String id) {
        setTaskOnOff(id, false);
    }

    @Override
    protected void onDestroy() {
        // Posts the event before the activity is torn down, so the screen that listens for it can
        // react however this screen was closed.
        EventBus.getDefault().post(new EvenBusDelayedListActivity(2));
        super.onDestroy();
    }

    private void onTask(String id) {
        setTaskOnOff(id, true);
    }

    /**
     * On an OK result the state follows the requested on/off value and the screen is redrawn;
     * otherwise the state is left as it was.
     */
    public void setTaskOnOff(String id, boolean onOff) {
        TaskListDataCenter.getInstance().onOffTask(mac, id, onOff)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tv_sure.stopLoading())
                .subscribe(result -> {
                    if (result.isOk()) {
                        STATE = onOff ? OPEN_STATE : CLOSE_STATE;
                        uiDataUI(mDefaultTime*60*1000);
                    }
                });
    }
}
