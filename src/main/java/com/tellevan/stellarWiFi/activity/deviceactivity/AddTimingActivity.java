/*
 * Screen for creating or editing a device's timed on/off task, with an opening time, a closing
 * time, repeat days and a remark. onCreate reads the MAC and an optional existing task, fills the
 * views from that task, prepares the repeat dialog and sets whether the confirm button is enabled.
 * Row clicks open time pickers or dialogs that update both the views and the openingTime,
 * closingTime and repeat fields. On confirm, chackData checks the times, and saveData adds a new
 * task or updates an existing one. An enabled task is closed first and then changed. Success posts
 * an event and closes the screen.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.RepeatFragment;
import com.tellevan.stellarWiFi.util.MyDateTime;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TimePickerUtil;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.EvenBusDelayedListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddTimingActivity extends BaseActivity {

    private String mac;

    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_repeat_time)
    TextView tvRepeatTime;
    @BindView(R.id.tv_opening_time)
    TextView tvOpeningTime;
    @BindView(R.id.tv_closing_time)
    TextView tvClosingTime;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_sure)
    LoadingTextView tv_sure;
    String openingTime;
    String closingTime;
    /**
     * The repeat days sent with the task; for an existing task this is the task's own list object,
     * so later edits change that list in place.
     */
    List<Integer> repeat = new ArrayList<>();
    Calendar c1 = Calendar.getInstance();
    DevicesTaskVo taskVo;
    private String[] timing_day_type;
    private String[] timing_type;
    /**
     * One dialog instance is reused for every repeat choice, and its listener writes the result
     * into repeat.
     */
    RepeatFragment repeatDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timing);
        ButterKnife.bind(this);
        // getData must run before initView, because initView reads the taskVo and string arrays
        // that getData loads.
        getData();
        initView();
        repeatDialog = new RepeatFragment();
        repeatDialog.setSelectListener((list, mType) -> onRepeatSelect(list, mType));
        // With no time set yet, this leaves the button disabled until a time is picked.
        setSureButton();
    }

    /**
     * 初始化控件，加载数据
     */
    private void initView() {
        // Existing task times are stored as both display text and raw strings, so a save without
        // changes sends the original values.
        if (taskVo != null) {
            tvOpeningTime.setText(StringTransformationUtil.getTaskTime(taskVo.getAlarmOnTime()));
            tvClosingTime.setText(StringTransformationUtil.getTaskTime(taskVo.getAlarmOffTime()));
            tv_type.setText(getString(R.string.revision_timing));
            openingTime = taskVo.getAlarmOnTime();
            closingTime = taskVo.getAlarmOffTime();
            tvRemarks.setText(taskVo.getName());
            setTvRepeatTime(taskVo.getRepeat());
            tv_sure.setText(getString(R.string.revision_timing));
        }
    }

    public void getData() {
        timing_day_type = getResources().getStringArray(R.array.timing_day_type);
        timing_type = getResources().getStringArray(R.array.timing_type);
        mac = getIntent().getStringExtra("mac");
        taskVo = (DevicesTaskVo) getIntent().getSerializableExtra("taskvo");
        if (taskVo != null) {
            if (taskVo.getRepeat() != null) {
                repeat = taskVo.getRepeat();
            }
        }
    }

    @OnClick({R.id.rl_opening_time, R.id.rl_closing_time, R.id.rl_repeat, R.id.rl_remarks, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_opening_time:
                getTimes(true);
                break;
            case R.id.rl_closing_time:
                getTimes(false);
                break;
            case R.id.rl_repeat:
                showRepeatDialog();
                break;
            case R.id.rl_remarks:
                showDialog();
                break;
            case R.id.tv_sure:
                chackData();
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        EditText edittext = view.findViewById(R.id.edittext);
        // The edit box starts with the current remark and the cursor at its end; OK writes the
        // text back to tvRemarks, which getDataVo sends as the task name.
        edittext.setText(tvRemarks.getText());
        edittext.setSelection(tvRemarks.getText().toString().length());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.remarks))
                .setMessage(getString(R.string.remarks))
                .setView(view)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i1) -> tvRemarks.setText(edittext.getText().toString()))
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, i1) ->{})
                .show();
    }

    private void showRepeatDialog() {
        // Dismissing an already added fragment first avoids calling show on a fragment that is
        // still attached.
        if (repeatDialog.isAdded()) {
            repeatDialog.dismiss();
        }
        repeatDialog.show(getSupportFragmentManager(), "RepeatFragment");
    }

    public void onRepeatSelect(List<Integer> list, int mType) {
        // A null selection leaves the current repeat days unchanged.
        if (list == null) {
            return;
        }
        repeat.clear();
        repeat.addAll(list);
        setTvRepeatTime(list);
    }

    public void setTvRepeatTime(List<Integer> list) {
        tvRepeatTime.setText(StringTransformationUtil.getTimingData(list));
    }

    /**
     * Saving needs at least one time; both times set and equal is refused. Only one of the two
     * times set is accepted.
     */
    private void chackData() {
        if (openingTime == null && closingTime == null) {
            T.showShort(this, getString(R.string.please_turn_on_the_lights_and_turn_off_the_lights_first));
        } else if (openingTime != null && closingTime != null) {
            if (openingTime.equals(closingTime)) {
                T.showShort(this, getString(R.string.the_opening_and_closing_times_cant_be_the_same));
            } else {
                saveData();
            }
        } else {
            saveData();
        }
    }

    private void saveData() {
        tv_sure.startLoading();
        // An enabled existing task is closed before it is changed, a disabled one is changed
        // directly, and a new task is added.
        if (taskVo != null) {
            if (taskVo.isEnable()) {
                closeTask(taskVo.getId());
            } else {
                changeTask(taskVo.getId());
            }
        } else {
            addTask();
        }
    }

    private void closeTask(String id) {
        // There is no doFinally here, so the spinner keeps running on success while changeTask
        // continues, and it is stopped on the error paths only.
        TaskListDataCenter.getInstance().closeTask(mac, id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        changeTask(id);
                    }else {
                        showToast(result.getMsg());
                        tv_sure.stopLoading();
                    }
                }, throwable -> {
                    tv_sure.stopLoading();
                });
    }

    private void addTask() {
        TaskListDataCenter.getInstance().addNetTaskAndOpen(getDataVo())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tv_sure.stopLoading())
                .subscribe(result -> {
                    finishActivity();
                });
    }

    private void changeTask(String id) {
        // The screen closes only on an OK result; otherwise it stays open with the spinner
        // stopped.
        TaskListDataCenter.getInstance().changeTaskNetAndOpen(getDataVo(id)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> tv_sure.stopLoading())
                .subscribe(result -> {
                    if (result.isOk()){
                        finishActivity();
                    }
                });
    }

    private void showToast(String msg) {
        T.showShort(this, msg);
    }

    /**
     * Copies the owner from the cached task with the same id, where the last match wins, and falls
     * back to the current user's id.
     */
    public DevicesTaskVo getDataVo(String id) {
        DevicesTaskVo vo = getDataVo();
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
     * Builds a type 2 task whose device status turns the switch on; either time may be null when
     * only one was picked.
     */
    public DevicesTaskVo getDataVo() {
        DevicesTaskVo vo = new DevicesTaskVo();
        vo.setRepeat(repeat);
        vo.setTaskType(2);
        vo.setDeviceMac(mac);
        DevicesStatus devicesStatus = new DevicesStatus();
        devicesStatus.setSwitcher(true);
        vo.setDevicesStatus(devicesStatus);
        vo.setAlarmOnTime(openingTime);
        vo.setAlarmOffTime(closingTime);
        vo.setName(tvRemarks.getText().toString());
        return vo;
    }

    private void finishActivity() {
        // The event is posted before finish so the listening list can update.
        EventBus.getDefault().post(new EvenBusDelayedListActivity(2));
        finish();
    }

    public void getTimes(boolean isOpening) {
        // The picker title defaults to the closing time and is switched for the opening time.
        String title = getResources().getString(R.string.closing_time);
        if (isOpening) {
            title = getResources().getString(R.string.opening_time);
        }
        TimePickerUtil.getTimePickerUtil().getTimePickerView(this, title, ((date, v) -> {
            setOpneOrClosedTime(date, isOpening);
        })).show();
    }

    private void setOpneOrClosedTime(Date date, boolean isOpening) {
        // Zeroing the seconds, which changes the picked Date itself, keeps the stored string
        // independent of the seconds the picker returned, so the equality checks compare only the
        // chosen time.
        date.setSeconds(0);
        String times = MyDateTime.getSimpleDateFormat().format(date);
        if (isOpening) {
            tvOpeningTime.setText(StringTransformationUtil.getTaskTime(times));
            openingTime = times;
        } else {
            tvClosingTime.setText(StringTransformationUtil.getTaskTime(times));
            closingTime = times;
        }
        setSureButton();
    }

    /**
     * Uses the same rules as chackData, so the button is disabled and a warning shown when both
     * times match; every new pick runs this check again.
     */
    private void setSureButton() {
        if (openingTime == null && closingTime == null) {
            tv_sure.setEnabled(false);
        } else if (openingTime != null && closingTime != null) {
            if (openingTime.equals(closingTime)) {
                tv_sure.setEnabled(false);
                T.showShort(this, getString(R.string.the_opening_and_closing_times_cant_be_the_same));
            } else {
                tv_sure.setEnabled(true);
            }
        } else {
            tv_sure.setEnabled(true);
        }
    }
}
