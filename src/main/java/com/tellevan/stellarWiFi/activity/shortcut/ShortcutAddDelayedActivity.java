/*
 * Builds or edits a delay-off countdown task for one or more devices from intent extras, then
 * saves it through TaskListDataCenter. getData fills the shortcut, mode, device, MAC and task
 * lists from the intent, and initView then sets the title, button and picker state from the mode
 * and STATE. The picker adapter writes the chosen minutes into mDefaultTime, and getNewTaskVo
 * copies that value into one task per device. addOrPutTask picks a request chain by mode, and a
 * success calls finishActivity, which returns the task list and posts two EventBus events.
 * onCreate must call getData before initView, because initView reads modifyShortcutType and the
 * lists.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.widget.CountdownTimePicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.adapter.FixedTimeDelayAdapter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.EvenBusDelayedListActivity;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增延时设置
 */

public class ShortcutAddDelayedActivity extends BaseActivity {

    /**
     * Only checked for null in getData, where a null value puts the screen in ADD_STATE.
     */
    private Shortcuts shortcuts;
    /**
     * Filled from the "mac" extra first, then from the "macs" list; duplicates are kept.
     */
    private ArrayList<String> macs = new ArrayList<>();
    /**
     * Target devices; getNewTaskVo builds one task per entry, and the single-device titles read
     * entry 0, so at least one device is needed there.
     */
    private ArrayList<DevicesVo> devicesVos = new ArrayList<>();
    /**
     * Starts as the tasks passed in by the intent, is replaced by getNewTaskVo's output, and is
     * returned to the caller by finishActivity.
     */
    ArrayList<DevicesTaskVo> taskVos = new ArrayList<>();

    List<DevicesTaskVo> latestTasks = new ArrayList<>();

    /**
     * initView calls equals on this, so the intent must carry the "ModifyShortcutType" extra; it
     * picks the title, button text and the request chain in addOrPutTask.
     */
    ShortcutConstants.ModifyShortcutType modifyShortcutType;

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

    //延时分钟数
    private int mDefaultTime = 15;
    /**
     * Format string with one slot, filled with the delay minutes.
     */
    private String mExplainFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_add_delayed);
        // Must run before initView, which reads the mode and lists that getData fills.
        getData();
        initView();
    }

    private void initView() {

        mExplainFormat = getString(R.string.explain_setting_delay_off);

        // Restores a saved countdown only when editing a single device that has at least one task;
        // STATE is not ADD_STATE here because a shortcut was passed.
        if (STATE != ADD_STATE &&
                modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ONECONTROL) &&
                taskVos.size() > 0) {

            // Uses the last task; if both "taskvo" and "taskvos" were given, the single one was
            // added first, so the list's last entry wins.
            DevicesTaskVo taskVo = taskVos.get(taskVos.size() - 1);
            int millisecond = 0;
            if (taskVo != null) {
                mDefaultTime = taskVo.getCountdown();
                tv_temp.setVisibility(View.INVISIBLE);
                mytoolbar.setTitle(getString(R.string.close_in_minutes_lamp, taskVo.getCountdown()));
                if (taskVo.isEnable()) {
                    STATE = OPEN_STATE;
                    // The end time is treated as seconds and scaled to milliseconds, e.g. 90
                    // becomes 90000; intValue drops any fraction.
                    millisecond = taskVo.getCountdownEndTime().intValue() * 1000;
                } else {
                    STATE = CLOSE_STATE;
                }
            }
            // For a disabled task millisecond stays 0.
            uiDataUI(millisecond);
        }
        // In full-control mode the button always reads Enable and is clickable, whatever the task
        // state.
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ALLCONTROL)) {
            tv_sure.setText(getResources().getString(R.string.Enable));
            tv_sure.setEnabled(true);
        }

        // With the default of 15 the explanation shows 15 minutes until the user scrolls the
        // picker.
        mExplainDelay.setText(String.format(mExplainFormat, mDefaultTime));
        // The adapter callback keeps mDefaultTime and the explanation text in step with the
        // picker, so the save path always uses the last value shown.
        mTimePicker.setAdapter(new FixedTimeDelayAdapter(mDefaultTime, defaultTime -> {
            mExplainDelay.setText(String.format(mExplainFormat, defaultTime));
            this.mDefaultTime = defaultTime;
        }));


        // Stays empty if the mode matches none of the cases below.
        String toolbarTitle = "";
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ADDDEVICE)
                || modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ADDSHORTCUT)) {
            // One device shows its room and name; otherwise the count is shown, e.g. 3 devices
            // gives the add-delay text, a space, "3" and the equipments text.
            if (devicesVos.size() == 1) {
                toolbarTitle = getResources().getString(R.string.new_add_delay) + " ";
                toolbarTitle = toolbarTitle + RoomNameUtils.findById(devicesVos.get(0).getRoomId(), devicesVos.get(0).getName());
            } else {
                toolbarTitle = getResources().getString(R.string.new_add_delay) + " ";
                toolbarTitle = toolbarTitle + devicesVos.size() + getResources().getString(R.string.equipments);
            }
        }
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ONECONTROL)) {
            toolbarTitle = getResources().getString(R.string.shortcut_modify_delay) + " ";
            toolbarTitle = toolbarTitle + RoomNameUtils.findById(devicesVos.get(0).getRoomId(), devicesVos.get(0).getName());
        }
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ALLCONTROL)) {
            toolbarTitle = getResources().getString(R.string.full_control) + " ";
            toolbarTitle = toolbarTitle + devicesVos.size() + getResources().getString(R.string.equipments);
        }
        mytoolbar.setTitle(toolbarTitle);

    }

    /**
     * Redraws the button and picker for the current STATE; millisecond is only used in OPEN_STATE,
     * as the second argument to startCountdown.
     */
    private void uiDataUI(int millisecond) {
        setTvSure();
        switch (STATE) {
            case ADD_STATE:
                break;
            case OPEN_STATE:
                mExplainDelay.setVisibility(View.GONE);
                tv_sure.setText(getString(R.string.discontinuation));
                // Total length is minutes times 60000, e.g. 15 minutes gives 900000 ms.
                mTimePicker.startCountdown(mDefaultTime * 60 * 1000, millisecond);
                // When the countdown ends the screen drops to CLOSE_STATE; the redraw goes through
                // runOnUiThread so the view changes run on the main thread.
                mTimePicker.setCountdownStopListener(() -> {
                    STATE = CLOSE_STATE;
                    runOnUiThread(() -> uiDataUI(mDefaultTime * 60 * 1000));
                });
                break;
            case CLOSE_STATE:
                mExplainDelay.setVisibility(View.VISIBLE);  //提示标题
                tv_sure.setText(getString(R.string.Enable));
                mTimePicker.startSelect();
                break;
        }
    }

    /**
     * Sets text, colour and background together, so the button's look always matches STATE;
     * uiDataUI then sets the text again per state.
     */
    private void setTvSure() {
        if (STATE == OPEN_STATE) {
            tv_sure.setText(R.string.discontinuation);
            tv_sure.setTextColor(getResources().getColorStateList(R.color.text_color_redr_to_write));
            tv_sure.setBackgroundResource(R.drawable.btn_selector_gray2);
        } else {
            tv_sure.setText(R.string.Enable);
            tv_sure.setTextColor(getResources().getColorStateList(R.color.text_color_writer_to_bule));
            tv_sure.setBackgroundResource(R.drawable.btn_selector_bule);
        }
    }

    /**
     * STATE values; ADD_STATE means no shortcut, while OPEN_STATE and CLOSE_STATE mean a task
     * exists and is enabled or disabled.
     */
    private final int ADD_STATE = 0;//新增状态时候
    private final int OPEN_STATE = 1;//已经有定时 并且可用
    private final int CLOSE_STATE = 2;//已经有定时 但不可用
    /**
     * Starts at -1 and stays there unless getData or initView sets it; any value other than
     * OPEN_STATE makes ONECONTROL save through change-and-open.
     */
    private int STATE = -1;

    /**
     * Single extras are added before list extras, e.g. mac A with macs [B, C] gives [A, B, C].
     */
    public void getData() {
        shortcuts = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        modifyShortcutType = (ShortcutConstants.ModifyShortcutType) getIntent().getSerializableExtra("ModifyShortcutType");
        List<DevicesVo> vo = (List<DevicesVo>) getIntent().getSerializableExtra("devicevos");
        if (vo != null) devicesVos.addAll(vo);
        String mac = getIntent().getStringExtra("mac");
        List<String> macs_list = (List<String>) getIntent().getSerializableExtra("macs");
        if (mac != null) macs.add(mac);
        if (macs_list != null && !macs_list.isEmpty()) macs.addAll(macs_list);
        DevicesTaskVo taskVo = (DevicesTaskVo) getIntent().getSerializableExtra("taskvo");
        List<DevicesTaskVo> taskVos_list = (List<DevicesTaskVo>) getIntent().getSerializableExtra("taskvos");
        if (taskVo != null) taskVos.add(taskVo);
        if (taskVos_list != null && !taskVos_list.isEmpty()) taskVos.addAll(taskVos_list);
        if (shortcuts == null) {
            STATE = ADD_STATE;  //是否为添加状态
        }
    }

    /**
     * tv_sure saves the task; tv_temp only switches the label, and it starts a countdown only when
     * exactly one task exists.
     */
    @OnClick({R.id.tv_sure, R.id.tv_temp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                addOrPutTask();
                break;
            case R.id.tv_temp:
                tv_sure.setText(getString(R.string.discontinuation));
                if (taskVos.size() == 1) {
                    // Same seconds-to-milliseconds scaling as in initView.
                    mTimePicker.startCountdown(mDefaultTime * 60 * 1000, taskVos.get(0).getCountdownEndTime().intValue() * 1000);
                }
                break;
        }
    }

    /**
     * Mutates the existing tasks in place and returns the same list object, not a copy.
     */
    public List<DevicesTaskVo> getChangeTaskVo() {
        for (DevicesTaskVo taskVo : taskVos) {
            taskVo.setCountdown(mDefaultTime);
        }
        return this.taskVos;
    }

    /**
     * Each new task is disabled, has task type 3 and switch off, and gets the chosen minutes as
     * both countdown and end time. Id and owner are copied from an old task whose MAC matches
     * ignoring case; if several match, the last one wins. taskVos is then replaced, so a later
     * call matches against this output.
     */
    public List<DevicesTaskVo> getNewTaskVo() {
        ArrayList<DevicesTaskVo> list = new ArrayList<>();
        for (DevicesVo device : devicesVos) {
            DevicesTaskVo taskVo = new DevicesTaskVo();
            taskVo.setEnable(false);
            taskVo.setTaskType(3);
            taskVo.setDeviceMac(device.getMac());
            DevicesStatus devicesStatus = new DevicesStatus();//状态
            devicesStatus.setSwitcher(false);
            taskVo.setDevicesStatus(devicesStatus);
            taskVo.setCountdown(mDefaultTime);
            taskVo.setCountdownEndTime(mDefaultTime);
            for (DevicesTaskVo oldTaskVo : taskVos) {
                if (oldTaskVo.getDeviceMac().equalsIgnoreCase(device.getMac())) {
                    taskVo.setId(oldTaskVo.getId());
                    taskVo.setOwnerId(oldTaskVo.getOwnerId());
                }
            }
            list.add(taskVo);
        }

        taskVos.clear();
        taskVos.addAll(list);

        return list;
    }

    /**
     * The list is built before the mode check, so in ONECONTROL taskVos.get(0) is already the new
     * task for the first device. For the list modes, the screen finishes when at least one device
     * succeeds.
     */
    private void addOrPutTask() {
        List<DevicesTaskVo> list = getNewTaskVo();
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ADDDEVICE)) {
            // ADDDEVICE adds or changes each task and also opens it. An empty id marks that device
            // as failed and leaves its task disabled.
            Observable.fromIterable(list)
                    .flatMap(taskVo -> addAndOpen(taskVo).toObservable()
                            .map(id -> setListResult(id, taskVo)))
                    .map(str -> !str.isEmpty())
                    .collectInto(new ArrayList<Boolean>(), new BiConsumer<ArrayList<Boolean>, Boolean>() {
                        @Override
                        public void accept(ArrayList<Boolean> arrayList, Boolean b) throws Exception {
                            arrayList.add(b);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> tv_sure.startLoading())
                    .doFinally(() -> tv_sure.stopLoading())
                    .subscribe(this::setAddDeviceResult,
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    setFinalResult(false);
                                    Log.e("dasda", throwable.getMessage());
                                    throwable.printStackTrace();
                                }
                            });
        }

        // ADDSHORTCUT saves each task without opening it.
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ADDSHORTCUT)) {
            Observable.fromIterable(list)
                    .flatMap(this::addOrChangeTask)
                    .map(str -> !str.isEmpty())
                    .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> tv_sure.startLoading())
                    .doFinally(() -> tv_sure.stopLoading())
                    .subscribe(arrayList -> {
                                setFinalResult(arrayList.contains(true));
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    setFinalResult(false);
                                }
                            });
        }

        // ALLCONTROL sends change-and-open for every task, whether or not it has an id.
        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ALLCONTROL)) {
            Observable.fromIterable(list)
                    .flatMap(taskVo -> changeTaskNetAndOpen(taskVo).toObservable())
                    .map(ResultData::isOk)
                    .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> tv_sure.startLoading())
                    .doFinally(() -> tv_sure.stopLoading())
                    .subscribe(arrayList -> {
                                setFinalResult(arrayList.contains(true));
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    setFinalResult(false);
                                }
                            });
        }

        if (modifyShortcutType.equals(ShortcutConstants.ModifyShortcutType.ONECONTROL)) {
            // An enabled task is closed and the screen stays open in CLOSE_STATE with no
            // countdown; otherwise the task is changed and opened, and the screen finishes on
            // success.
            if (STATE == OPEN_STATE) {
                TaskListDataCenter.getInstance()
                        .closeTask(taskVos.get(0).getDeviceMac(), taskVos.get(0).getId())
                        .doOnSubscribe(disposable -> tv_sure.startLoading())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> tv_sure.stopLoading())
                        .subscribe(resultData -> {
                            if (resultData.isOk()) {
                                STATE = CLOSE_STATE;
                                uiDataUI(0);
                            } else {
                                setFinalResult(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                setFinalResult(false);
                                throwable.printStackTrace();
                            }
                        });
            } else {
                changeTaskNetAndOpen(taskVos.get(0))
                        .doOnSubscribe(disposable -> tv_sure.startLoading())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> tv_sure.stopLoading())
                        .subscribe(resultData -> {
                            setFinalResult(resultData.isOk());
                        }, throwable -> setFinalResult(false));
            }
        }
    }

    /**
     * Marks the task enabled only when a non-empty id came back, so the list returned by
     * finishActivity shows which devices were opened.
     */
    private String setListResult(String id, DevicesTaskVo taskVo) {
        taskVo.setEnable(!id.isEmpty());
        return id;
    }

    private void setAddDeviceResult(ArrayList<Boolean> list) {
        setFinalResult(list.contains(true));
    }

    /**
     * A task with no id is added and opened; a null id removes it from taskVos. A task with an id
     * is changed and opened, and maps success to its id and failure to "".
     */
    private Single<String> addAndOpen(DevicesTaskVo taskVo) {
        if (taskVo.getId() == null) {
            return TaskListDataCenter.getInstance()
                    .addNetTaskAndOpen(taskVo)
                    .map(id -> {
                        if (id == null) {
                            taskVos.remove(taskVo);
                        }
                        return id;
                    });
        } else {
            return TaskListDataCenter.getInstance()
                    .changeTaskNetAndOpen(taskVo)
                    .map(ResultData::isOk)
                    .map(isOk -> isOk ? taskVo.getId() : "");
        }
    }

    /**
     * A successful add stores the returned id on the task. A failed add removes the task from
     * taskVos, so the returned list holds only saved tasks.
     */
    private ObservableSource<String> addOrChangeTask(DevicesTaskVo taskVo) {
        if (taskVo.getId() == null) {
            return TaskListDataCenter.getInstance()
                    .addNetTask(taskVo)
                    .map(result -> {
                        if (result.isOk()) {
                            taskVo.setId(((AddTaskReturnVo) result.getData()).getId());
                            return taskVo.getId();
                        } else {
                            taskVos.remove(taskVo);
                            return "";
                        }
                    }).toObservable();
        } else {
            return TaskListDataCenter.getInstance()
                    .changeTaskNet(taskVo)
                    .map(ResultData::isOk)
                    .map(isOk -> isOk ? taskVo.getId() : "").toObservable();
        }
    }

    /**
     * Success closes the screen; failure shows a short message and leaves the screen open for
     * another try.
     */
    private void setFinalResult(boolean isSuccess) {

        if (isSuccess) {
            finishActivity();
        } else {
            T.showShort(this, R.string.failure);
        }
    }

    /**
     * 修改定时任务并且开启这个定时任务
     */
    private Single<ResultData> changeTaskNetAndOpen(DevicesTaskVo taskVo) {
        return TaskListDataCenter.getInstance()
                .changeTaskNetAndOpen(taskVo);
    }

    /**
     * Returns taskVos under "devicesTaskVos" and posts EvenBusDelayedListActivity(2) and
     * ShortcutListReloadBean so listeners can reload before the screen closes.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("devicesTaskVos", taskVos);
        setResult(Activity.RESULT_OK, intent);
        EventBus.getDefault().post(new EvenBusDelayedListActivity(2));
        EventBus.getDefault().post(new ShortcutListReloadBean());
        finish();
    }
}
