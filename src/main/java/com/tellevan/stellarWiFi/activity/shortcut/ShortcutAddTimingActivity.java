/*
 * Lets the user create or edit a shortcut that runs either opening/closing time tasks (type 2) or
 * a countdown task (type 3) on a chosen set of devices. On start it reads the shortcut and type
 * from the intent and builds the matching view. When editing, it also loads all devices and pairs
 * them with the shortcut's tasks by MAC. Name, icon, device, repeat and time changes are kept in
 * fields, and each change re-runs setLoadingtextview to enable or restyle the confirm button.
 * Confirming first creates or updates one task per selected device on the server and collects
 * their ids, then creates or updates the shortcut with those ids. Success posts a reload event and
 * returns to MainActivity.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.util.StringUtils;
import com.gcssloop.widget.CountdownTimePicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.adapter.FixedTimeDelayAdapter;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.fragment.RepeatFragment;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.MyDateTime;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;
import com.tellevan.stellarWiFi.util.TimePickerUtil;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建或编辑定时/延时快捷任务界面
 */

public class ShortcutAddTimingActivity extends BaseActivity {
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.fast_icon)
    ImageView mIconImageView;
    @BindView(R.id.tvdevicenumbe)
    TextView tvDeviceNumbe;
    @BindView(R.id.rl_devices)
    RelativeLayout rlDevices;
    @BindView(R.id.tv_repeat_time)
    TextView tvRepeatTime;
    @BindView(R.id.tv_opening_time)
    TextView tvOpeningTime;
    @BindView(R.id.tv_closing_time)
    TextView tvClosingTime;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.select_icon)
    LinearLayout selectIcon;
    @BindView(R.id.tv_sure)
    LoadingTextView mLoadingtextview;
    @BindView(R.id.mytoolbaz)
    MyToolBar mytoolba;
    @BindView(R.id.textinputlayout_password)
    TextInputLayout mTextInputLayout;
    @BindView(R.id.ll_time)
    LinearLayout mLlTime;
    @BindView(R.id.count_down_time_picker)
    CountdownTimePicker mCountdownTimePicker;

    /**
     * Shortcut being edited, read from the intent; null means a new shortcut is being created,
     * which most branches below test.
     */
    private Shortcuts mShortcuts;

    /**
     * Task type from the intent, -1 when absent; 2 selects the opening/closing time view and 3 the
     * countdown view, and initView builds neither for any other value.
     */
    private int mTaskType;

    /**
     * Created once in onCreate and reused; its selection callback feeds onRepeatSelect.
     */
    RepeatFragment repeatDialog;
    /**
     * 定时任务星期几重复的数据
     */
    List<Integer> repeat = new ArrayList<>();
    /**
     * 开启关闭的时间和老的时间，用来判断时间是否修改了
     */
    private String openingTime;
    private String closingTime;
    /**
     * Snapshots of the first task's times taken in initTimeView, compared by timeEqual to tell
     * whether the user changed anything; both stay null for a new shortcut.
     */
    private String oldOpeningTime;
    private String oldClosingTime;

    /**
     * Becomes false only after the user picks an icon different from the saved one; it stays true
     * for new shortcuts because it is only updated when the edited shortcut has an icon id.
     */
    boolean iconIdEqual = true;

    /**
     * Icon number used to build the drawable name in setFastIcon and sent with the shortcut;
     * replaced by the saved icon, a random one, or the picker's result.
     */
    private int intId = 1;

    /**
     * Initial delay handed to the picker adapter, in minutes, since setCountdowStart converts
     * countdowns with * 60 * 1000; replaced by the first task's countdown when editing.
     */
    private int mDefaultTime = 15;

    /**
     * Pairs each loaded device with the shortcut task that targets it; rebuilt from scratch on
     * each setData call, and its keys seed mDevicesList.
     */
    private Map<DevicesVo, DevicesTaskVo> mDeviceAndTask = new HashMap<>();

    /**
     * Delay currently chosen in the picker; it starts at mDefaultTime, so saving without touching
     * the picker sends that value.
     */
    private Integer mCountDownTime;

    /**
     * True while the edited countdown shortcut is running; it switches the confirm button to a
     * stop action and lets back press leave without asking.
     */
    private boolean mCountdownIsOpen = false;

    /**
     * Devices the tasks will be created for; filled by setData when editing, replaced by the
     * device picker's result, and also passed to that picker as the current selection.
     */
    private ArrayList<DevicesVo> mDevicesList = new ArrayList<>();

    /**
     * Request code tying the device picker launch to its result branch in onActivityResult.
     */
    private final int Key_GetDevices = 777;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_add_timing);
        // initData must run first because initView branches on mShortcuts and mTaskType.
        initData();
        initView();

        // The repeat dialog is built after initView; the initial setTvRepeatTime call in
        // initTimeView only touches the repeat list and label, not the dialog.
        repeatDialog = new RepeatFragment();
        repeatDialog.setSelectListener(this::onRepeatSelect);
    }

    private void initData() {
        mShortcuts = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        mTaskType = getIntent().getIntExtra("type", -1);
    }

    /**
     * Sets up the countdown variant: hides the time rows and, when editing, restores the saved
     * delay and resumes the on-screen countdown if the shortcut is already running.
     */
    private void initCountDownView() {
        mLlTime.setVisibility(View.GONE);
        mytoolba.setTitle(getString(R.string.shortcut_delay_off));
        // When the picker's countdown finishes, setCountdowEnd unlocks editing and switches the
        // picker back to selection.
        mCountdownTimePicker.setCountdownStopListener(() -> setCountdowEnd());
        if (mShortcuts != null) {
            setShortcutView();
            // Only the first task's countdown is read; an empty or null task list keeps the
            // 15-minute default.
            if (!Collection3.isEmptyOrNull(mShortcuts.getTaskList())) {
                mDefaultTime = mShortcuts.getTaskList().get(0).getCountdown();
            }
            mCountdownIsOpen = ShortcutListDataCenter.getInstance().getTimeIsOpen(mShortcuts);
            if (mCountdownIsOpen) {
                // The stored end time is multiplied by 1000 before going to the picker;
                // setCountdowStart reads the first task again, so this path relies on
                // getTimeIsOpen reporting true only when the task list is non-empty.
                setCountdowStart(mShortcuts.getTaskList().get(0).getCountdownEndTime() * 1000);
            }
        }

        mCountDownTime = mDefaultTime;

        // The adapter reports every new selection through CountDownTimeSelectChanged, so
        // mCountDownTime holds the latest pick.
        mCountdownTimePicker.setAdapter(
                new FixedTimeDelayAdapter(
                        mDefaultTime,
                        (time) -> CountDownTimeSelectChanged(time)));
    }

    /**
     * Locks the device, icon and name controls while the countdown runs, restyles the confirm
     * button, and starts the picker from the total delay in milliseconds, e.g. 15 minutes gives 15
     * * 60 * 1000 = 900000.
     */
    private void setCountdowStart(int startTime) {
        rlDevices.setClickable(false);
        selectIcon.setClickable(false);
        etName.setClickable(false);
        etName.setLongClickable(false);
        setLoadingtextview();
        if (mCountdownIsOpen) {
            mCountdownTimePicker.startCountdown(mShortcuts.getTaskList().get(0).getCountdown() * 60 * 1000, startTime);
        }
    }

    /**
     * Reverses the locked state once the countdown ends: re-enables editing, clears the running
     * flag so the confirm button returns to its Save style, and puts the picker back into
     * selection mode.
     */
    private void setCountdowEnd() {
        etName.setFocusable(true);
        etName.setLongClickable(true);
        rlDevices.setClickable(true);
        selectIcon.setClickable(true);
        mCountdownIsOpen = false;
        mCountdownTimePicker.startSelect();
        setLoadingtextview();
    }

    /**
     * Sets up the opening/closing time variant: hides the countdown picker and, when editing,
     * loads the first task's repeat days and times, keeping copies in the old fields so later
     * edits can be detected.
     */
    private void initTimeView() {
        mytoolba.setTitle(getString(R.string.shortcut_set_open_close));
        mCountdownTimePicker.setVisibility(View.GONE);
        if (mShortcuts != null) {
            setShortcutView();
            if (mShortcuts.getTaskList() != null && !mShortcuts.getTaskList().isEmpty()) {
                setTvRepeatTime(mShortcuts.getTaskList().get(0).getRepeat());
                oldOpeningTime = mShortcuts.getTaskList().get(0).getAlarmOnTime();
                oldClosingTime = mShortcuts.getTaskList().get(0).getAlarmOffTime();
                openingTime = oldOpeningTime;
                closingTime = oldClosingTime;
                // Each time is shown only if present; a null time leaves the row's default text.
                if (oldOpeningTime != null)
                    tvOpeningTime.setText(StringTransformationUtil.getTaskTime(oldOpeningTime));
                if (oldClosingTime != null)
                    tvClosingTime.setText(StringTransformationUtil.getTaskTime(oldClosingTime));
            }
        }
    }

    /**
     * Edit-mode setup shared by both variants: starts the async device load, adds a Delete toolbar
     * action that asks for confirmation, and fills in the saved name and icon; a null icon id
     * keeps intId at 1.
     */
    private void setShortcutView() {
        loadDeviceData();
        setTitle(R.string.edit);
        mytoolba.enableRightTextView();
        mytoolba.getRightTextView().setText(R.string.delete);
        mytoolba.getRightTextView().setTextColor(getResources().getColor(R.color.text_color3));
        mytoolba.getRightTextView().setOnClickListener(view -> showDeleteConfirmDialog());
        etName.setText(mShortcuts.getName());
        if (mShortcuts.getIconId() != null) {
            intId = mShortcuts.getIconId();
            setFastIcon(intId);
        }
    }

    /**
     * Adapter callback that only stores the chosen delay; the button is not refreshed here because
     * its state in the countdown variant does not depend on the delay.
     */
    private void CountDownTimeSelectChanged(int time) {
        mCountDownTime = time;
    }

    /**
     * Builds the view for the task type, gives a new shortcut a random icon from 0 to 43
     * (nextInt(44) excludes 44), then watches the name field so each edit revalidates it.
     */
    private void initView() {
        if (mTaskType == 2) {
            initTimeView();
        }

        if (mTaskType == 3) {
            initCountDownView();
        }

        if (mShortcuts == null) {
            intId = new Random().nextInt(44);
            setFastIcon(intId);
        }
        etName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The name is trimmed before validation, so leading or trailing spaces never count
                // toward its length.
                setEditTextView(editable.toString().trim());
            }
        });
    }

    /**
     * Shows an error under the name field when RegularUtil.checkTaskName rejects it, choosing the
     * second message once the trimmed text exceeds 15 characters, e.g. 16 characters; a blank name
     * leaves the current error state as it is. The confirm button is refreshed in every case.
     */
    private void setEditTextView(String devicesName) {
        if (!StringUtils.isBlank(devicesName)) {
            String str = getResources().getString(R.string.shortcut_prompt_name_lenght_limit); // 输入的字数长短提示
            int lenght = devicesName.length();
            if (lenght > 15)
                str = getResources().getString(R.string.shortcut_prompt_name_lenght_limit2);
            if (RegularUtil.checkTaskName(devicesName)) {
                mTextInputLayout.setErrorEnabled(false);
            } else {
                mTextInputLayout.setError(str);
                mTextInputLayout.setErrorEnabled(true);
            }
        }
        setLoadingtextview();
    }

    /**
     * Dialog callback: a null list is ignored so the previous repeat days are kept; otherwise the
     * days and the button are updated.
     */
    public void onRepeatSelect(List<Integer> list, int type) {
        if (list == null)
            return;
        setTvRepeatTime(list);
        setLoadingtextview();
    }

    /**
     * Copies the given days into the existing repeat list rather than replacing the field; with
     * null the old days are kept and simply re-rendered.
     */
    public void setTvRepeatTime(List<Integer> list) {
        if (list != null) {
            repeat.clear();
            repeat.addAll(list);
        }
        tvRepeatTime.setText(StringTransformationUtil.getTimingData(repeat));
    }

    /**
     * 删除快捷按钮
     */
    private void showDeleteConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.dialog_delete_shortcut_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> deleteShortcut())
                .show();
    }

    /**
     * Deletes the whole shortcut through the data center; both success and failure go through
     * setResultView, which either returns to MainActivity or closes the submitting dialog.
     */
    private void deleteShortcut() {
        showSubmitingDialog();
        ShortcutListDataCenter.getInstance().deleteShortcut(mShortcuts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> setResultView(data.isOk(), data.getMsg()),
                        (e) -> setResultView(false, e.getMessage()));
    }

    /**
     * Used while editing: each saved task whose id is not among the ids just created or updated is
     * deleted on the server, which drops tasks for devices the user unselected. Each delete is
     * fired with its own subscribe and not awaited, so the shortcut update goes on whatever they
     * return. The id list is passed through unchanged.
     */
    private ArrayList<String> deleteTask(ArrayList<String> idList) {
        if (mShortcuts != null && mShortcuts.getTaskList() != null) {
            for (DevicesTaskVo vo : mShortcuts.getTaskList()) {
                if (!idList.contains(vo.getId())) {
                    TaskListDataCenter.getInstance().deleteNetTask(vo).subscribe();
                }
            }
        }
        return idList;
    }

    /**
     * Closes the submitting dialog, tells listeners to reload the shortcut list, and brings
     * MainActivity back; with CLEAR_TOP and SINGLE_TOP an existing MainActivity instance is reused
     * and the activities above it are finished.
     */
    private void jump2Main() {
        dismissSubmitingDialog();
        EventBus.getDefault().post(new ShortcutListReloadBean());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Loads every device and pairs them with this shortcut's tasks in setData on the main thread;
     * only called in edit mode, so setData can read mShortcuts.
     */
    private void loadDeviceData() {
        AllDeviceDataCenter.getInstance().getAllDevices2()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list -> setData(list)));
    }

    /**
     * A null list is ignored. For each task, every device whose MAC matches the task's MAC
     * ignoring case goes into the map; a device matched by several tasks keeps the last one. The
     * matched devices are then sorted by MAC for a stable order, and the count label and button
     * are refreshed.
     */
    private void setData(List<DevicesVo> list) {
        if (list == null)
            return;
        mDevicesList.clear();
        mDeviceAndTask.clear();
        Observable.fromIterable(mShortcuts.getTaskList())
                .forEach((devicesTaskVo) ->
                        Observable.fromIterable(list)
                                .filter(devicesVo -> devicesVo.getMac().equalsIgnoreCase(devicesTaskVo.getDeviceMac()))
                                .forEach(devicesVo -> mDeviceAndTask.put(devicesVo, devicesTaskVo)));

        mDevicesList.addAll(mDeviceAndTask.keySet());
        Collections.sort(mDevicesList, (vo1, vo2) -> vo1.getMac().compareTo(vo2.getMac()));

        setDeviceNumber(mDevicesList.size());
    }

    /**
     * Shows the count, a tab, then the lamps label, e.g. 3 gives "3" followed by a tab and that
     * string, then refreshes the button because the device count affects it.
     */
    private void setDeviceNumber(int counter) {
        tvDeviceNumbe.setText(counter + "\t" + getResources().getString(R.string.lamps));
        setLoadingtextview();
    }

    /**
     * The confirm button creates a new shortcut, stops an edited countdown shortcut that is
     * running, and otherwise saves the edits.
     */
    @OnClick({R.id.select_icon, R.id.rl_devices, R.id.rl_repeat, R.id.tv_sure, R.id.rl_closing_time, R.id.rl_opening_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (mShortcuts == null) {
                    addShortcut();
                } else {
                    if (mTaskType == 3 && mCountdownIsOpen) {
                        colseShortcut();
                    } else {
                        changeShortcut();
                    }
                }
                break;
            case R.id.select_icon:
                Intent intent = new Intent(this, ShortcutIconSelectActivity.class);
                // 666 is the request code matched by the icon branch of onActivityResult.
                startActivityForResult(intent, 666);
                break;
            case R.id.rl_devices:
                Intent intent1 = new Intent(this, DeviceSelectActivity.class);
                // The current selection is passed so the picker starts from it; the result returns
                // under Key_GetDevices.
                intent1.putExtra("devicesVo", mDevicesList);
                intent1.putExtra("type", 2);
                startActivityForResult(intent1, Key_GetDevices);
                break;
            case R.id.rl_repeat:
                showRepeatDialog();
                break;
            case R.id.rl_opening_time:
                getTimes(true);
                break;
            case R.id.rl_closing_time:
                getTimes(false);
                break;
        }
    }

    /**
     * Stops a running countdown shortcut on the server, showing the button's loading state for the
     * duration of the call; only a successful result changes local state in setCcolseShortcut.
     */
    private void colseShortcut() {
        ShortcutListDataCenter.getInstance().closeShortcut(mShortcuts)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((d) -> mLoadingtextview.startLoading())
                .doFinally(() -> mLoadingtextview.stopLoading())
                .subscribe((data) -> setCcolseShortcut(data));
    }

    /**
     * The running flag is cleared before restyling the button, so setLoadingtextview shows the
     * Save style, and then the picker's countdown is stopped.
     */
    private void setCcolseShortcut(ResultData data) {
        if (data.isOk()) {
            mCountdownIsOpen = false;
            setLoadingtextview();
            mCountdownTimePicker.stopCountdown();
        }
    }

    /**
     * Creates one task per selected device, then the shortcut holding the collected ids; the
     * loading indicator runs from subscription until the chain ends either way, and any error,
     * including a failed task, reaches setResultView with its message.
     */
    private void addShortcut() {
        addTaskList()
                .flatMap((idList) -> creatShortcut(idList))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((d) -> mLoadingtextview.startLoading())
                .doFinally(() -> mLoadingtextview.stopLoading())
                .subscribe((data) -> setResultView(data.isOk(), data.getMsg()),
                        (e) -> setResultView(false, e.getMessage()));
    }

    /**
     * Creates or updates a task per selected device, deletes saved tasks no longer selected, then
     * updates the shortcut with its name, icon, type and task ids; deleteTask has to follow
     * addTaskList because it needs the final id list.
     */
    private void changeShortcut() {
        addTaskList()
                .map((list) -> deleteTask(list))
                .flatMap((list) -> ShortcutListDataCenter.getInstance().changeShortcutsNaneIcon(mShortcuts, getAddShortcutVo(list)))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mLoadingtextview.stopLoading())
                .doOnSubscribe((d) -> mLoadingtextview.startLoading())
                .subscribe((data) -> setResultView(data.isOk(), data.getMsg()),
                        (e) -> setResultView(false, e.getMessage()));
    }

    /**
     * On success leaves for MainActivity; on failure closes the submitting dialog, logs and toasts
     * the message, and keeps the user on this screen to retry.
     */
    private void setResultView(boolean isOk, String msg) {
        if (isOk) {
            jump2Main();
        } else {
            dismissSubmitingDialog();
            Log.e("xxx", msg);
            T.showShort(getApplicationContext(), msg);
        }
    }

    /**
     * Wraps the add call so addShortcut's flatMap can chain it after the task ids are known.
     */
    private SingleSource<ResultData<String>> creatShortcut(ArrayList<String> idList) {
        return ShortcutListDataCenter.getInstance().addShortcut(getAddShortcutVo(idList));
    }

    /**
     * Builds the shortcut payload from the trimmed name, the current icon, the task type and the
     * task ids returned by addTaskList.
     */
    private AddShortcutVo getAddShortcutVo(ArrayList<String> list) {
        AddShortcutVo vo = new AddShortcutVo();
        vo.setName(etName.getText().toString().trim());
        vo.setIconId(intId);
        vo.setType(mTaskType);
        vo.setTaskList(list);
        return vo;
    }

    /**
     * 把任务添加到服务器并获取所有任务
     *
     * @return id集合
     */
    @SuppressLint("CheckResult")
    private Single<ArrayList<String>> addTaskList() {
        // Runs addTask for each device and gathers the returned ids; flatMap can emit them in
        // completion order rather than device order. An empty device list yields an empty id list,
        // and one failing task fails the whole Single.
        return Observable.fromIterable(mDevicesList)
                .map((devicesVo) -> {
                    return getDevicesTaskVo(devicesVo);
                })
                .flatMap((vo) -> addTask(vo))
                .collectInto(new ArrayList<String>(), (objects, o) -> objects.add(o))
        ;
    }

    /**
     * 向服务器添加或更改任务，并获取任务id
     */
    private ObservableSource<String> addTask(DevicesTaskVo vo) {
        // A task without an id is new and is created through the API, its id taken from the
        // response; a non-OK response throws so the chain errors. An existing task is updated and
        // keeps its own id.
        if (vo.getId() == null) {
            return ApiHelper.apiService().addTask(vo.getDeviceMac(), vo)
                    .map((data) -> {
                        if (!data.isOk())
                            throw new RuntimeException("addTask error");
                        return data.getData().getId();
                    }).toObservable();
        } else {
            return TaskListDataCenter.getInstance().changeTaskNet(vo)
                    .toObservable()
                    .map((data) -> {
                        if (data.isOk()) {
                            return vo.getId();
                        } else {
                            throw new Exception("change task error");
                        }
                    });
        }
    }

    /**
     * Builds the task for one device: countdown tasks carry only the delay, time tasks carry the
     * repeat days and opening/closing times, and both carry a status with the switch off. When
     * editing, the id of the saved task with an exactly equal MAC is copied, so addTask updates it
     * instead of creating a new one.
     */
    private DevicesTaskVo getDevicesTaskVo(DevicesVo devicesVo) {
        DevicesTaskVo vo = new DevicesTaskVo();
        vo.setDeviceMac(devicesVo.getMac());
        vo.setTaskType(mTaskType);
        DevicesStatus devicesStatus = new DevicesStatus();
        devicesStatus.setSwitcher(false);
        if (mTaskType == 3) {
            vo.setCountdown(mCountDownTime);
        } else {
            vo.setRepeat(repeat);
            vo.setAlarmOnTime(openingTime);
            vo.setAlarmOffTime(closingTime);
        }
        vo.setDevicesStatus(devicesStatus);

        if (mShortcuts != null && mShortcuts.getTaskList() != null) {
            for (DevicesTaskVo vo1 : mShortcuts.getTaskList()) {
                // If several saved tasks share the MAC, the last one's id is kept.
                if (vo1.getDeviceMac().equals(devicesVo.getMac()))
                    vo.setId(vo1.getId());
            }
        }
        return vo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving icon and devices unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 666:   // 图标
                // Falls back to icon 1 when the result carries no icon number.
                intId = data.getIntExtra("intId", 1);
                if (mShortcuts != null && mShortcuts.getIconId() != null) {
                    iconIdEqual = mShortcuts.getIconId().equals(intId);
                }
                setFastIcon(intId);
                setLoadingtextview();
                break;
            case Key_GetDevices:
                // A null list keeps the previous selection; the count and button are refreshed
                // either way.
                ArrayList<DevicesVo> list1 = (ArrayList<DevicesVo>) data.getSerializableExtra("devicevos");
                if (list1 != null) {
                    mDevicesList.clear();
                    mDevicesList.addAll(list1);
                }
                setDeviceNumber(mDevicesList.size());
                setLoadingtextview();
                break;
        }
    }

    /**
     * An already added dialog is dismissed first, since showing a fragment that is already added
     * throws.
     */
    private void showRepeatDialog() {
        if (repeatDialog.isAdded())
            repeatDialog.dismiss();
        repeatDialog.show(getSupportFragmentManager(), "RepeatFragment");
    }

    /**
     * 时间选择器
     */
    public void getTimes(boolean isOpening) {
        // Picks the dialog title from the flag and forwards the chosen date to setOpneOrClosedTime
        // with the same flag.
        String str = getResources().getString(R.string.closing_time);
        if (isOpening) {
            str = getResources().getString(R.string.opening_time);
        }
        TimePickerUtil.getTimePickerUtil().getTimePickerView(this, str, (date, v) -> setOpneOrClosedTime(date, isOpening)).show();
    }

    /**
     * 开启或关闭时间的赋值
     */
    private void setOpneOrClosedTime(Date date, boolean isOpening) {
        // Seconds are zeroed so two picks of the same minute format to equal strings, which the
        // equality check below and the later time comparisons rely on.
        date.setSeconds(0);
        String times = MyDateTime.getSimpleDateFormat().format(date);
        if (isOpening) {
            tvOpeningTime.setText(StringTransformationUtil.getTaskTime(times));
            openingTime = times;
        } else {
            tvClosingTime.setText(StringTransformationUtil.getTaskTime(times));
            closingTime = times;
        }
        // Equal times only trigger a warning; they are still stored, and getTimeIsOk then keeps
        // the confirm button disabled.
        if (openingTime != null && closingTime != null) {
            if (openingTime.equals(closingTime)) {
                ToastUtils.showShort(this, getResources().getString(R.string.the_opening_and_closing_times_cant_be_the_same));
            }
        }
        setLoadingtextview();
    }

    /**
     * 确定按钮可用和不可用
     */
    private void setLoadingtextview() {
        // b is true when the trimmed name passes validation. A new shortcut needs a valid name,
        // acceptable times and at least one device. An edited countdown shortcut is always
        // enabled, styled as the discontinuation action while running and as Save otherwise. An
        // edited time shortcut is disabled when its name is invalid and changed, or when name,
        // icon, times, devices and repeat days all match the saved ones; otherwise it follows
        // getTimeIsOk.
        boolean b = RegularUtil.checkTaskName(etName.getText().toString().trim());
        if (mShortcuts == null) {
            if (b && getTimeIsOk() && !mDevicesList.isEmpty()) {
                mLoadingtextview.setEnabled(true);
            } else {
                mLoadingtextview.setEnabled(false);
            }
        } else {
            //  延时任务
            if (mTaskType == 3) {
                if (mCountdownIsOpen) {
                    mLoadingtextview.setText(getString(R.string.discontinuation));
                    mLoadingtextview.setTextColor(getResources().getColorStateList(R.color.text_color_redr_to_write));
                    mLoadingtextview.setBackgroundResource(R.drawable.btn_selector_white);
                    mLoadingtextview.setEnabled(true);
                } else {
                    mLoadingtextview.setBackgroundResource(R.drawable.button_bg_blue);
                    mLoadingtextview.setText(getResources().getString(R.string.save));
                    mLoadingtextview.setTextColor(getResources().getColor(R.color.white));
                    mLoadingtextview.setEnabled(true);
                }
            }
            // 开启关闭任务
            if (mTaskType == 2) {
                boolean nameEqual = etName.getText().toString().trim().equals(mShortcuts.getName());
                // E.g. renaming alone to a valid name makes nameEqual false and b true, so neither
                // side holds and the button follows getTimeIsOk; restoring the old name with
                // nothing else changed disables it again.
                if ((!b && !nameEqual) || (nameEqual && iconIdEqual && timeEqual() && deviceEqual() && getRepeatTimeEqual())) {
                    mLoadingtextview.setEnabled(false);
                } else {
                    mLoadingtextview.setEnabled(getTimeIsOk());
                }
            }
        }
    }

    /**
     * 判断星期几重复有没有改，没改返回true
     */
    private boolean getRepeatTimeEqual() {
        // With no saved tasks, unchanged means no repeat days are selected; otherwise the two day
        // lists are compared through their rendered label text.
        if (Collection3.isEmptyOrNull(mShortcuts.getTaskList())) {
            if (Collection3.isEmptyOrNull(repeat)) return true;
            return false;
        }
        return StringTransformationUtil.getTimingData(repeat)
                .equals(StringTransformationUtil.getTimingData(mShortcuts.getTaskList().get(0).getRepeat()));
    }

    /**
     * For time tasks both times set must differ, one set time is enough, and none set fails; e.g.
     * an opening time with a null closing time returns true. Countdown tasks always pass.
     */
    private boolean getTimeIsOk() {
        if (mTaskType == 2) {
            if (openingTime != null && closingTime != null) {
                return !openingTime.equals(closingTime);
            }
            return openingTime != null || closingTime != null;

        } else {
            return true;
        }
    }

    private boolean iisChangeTask() {
        return (openingTimeEquals() && closingTimeEquals());
    }

    private boolean openingTimeEquals() {
        if (openingTime == null && oldOpeningTime == null) {
            return true;
        } else {
            if (openingTime != null && openingTime.equals(oldOpeningTime))
                return true;
        }
        return false;
    }

    private boolean closingTimeEquals() {
        if (closingTime == null && oldClosingTime == null) {
            return true;
        } else {
            if (closingTime != null && closingTime.equals(oldClosingTime))
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A disabled confirm button means there is nothing to save, so the screen closes without
        // asking.
        if (!mLoadingtextview.isEnabled()) {
            finish();
            return;
        }
        if (mTaskType == 3) {
            // A running countdown cannot be edited, so leaving loses nothing.
            if (mCountdownIsOpen) {
                finish();
                return;
            }
            // Only the icon and the device set are checked here before deciding to ask.
            if (iconIdEqual && deviceEqual()) {
                finish();
                return;
            }
            showTop();
        } else {
            showTop();
        }
    }

    /**
     * Confirmation dialog: OK finishes the activity and Cancel only closes the dialog.
     */
    private void showTop() {
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.whether_to_abandon_the_editor)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> finish())
                .show();
    }

    /**
     * Needs mShortcuts and its task list to be non-null. Equal when the counts match and every
     * selected MAC appears among the saved tasks' MACs, compared exactly; e.g. swapping one device
     * for another keeps the count but fails the lookup.
     */
    private boolean deviceEqual() {
        if (mDevicesList.size() != mShortcuts.getTaskList().size())
            return false;
        for (DevicesVo vo : mDevicesList) {
            boolean b = false;
            for (DevicesTaskVo vo1 : mShortcuts.getTaskList()) {
                if (vo.getMac().equals(vo1.getDeviceMac())) {
                    b = true;
                }
            }
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * A null current time counts as unchanged; a set time counts as changed if the saved one is
     * null or a different string, e.g. a newly picked opening time with a null saved one returns
     * false.
     */
    private boolean timeEqual() {
        if (oldOpeningTime == null && openingTime != null)
            return false;
        if (oldClosingTime == null && closingTime != null)
            return false;
        if (openingTime != null && !openingTime.equals(oldOpeningTime))
            return false;
        if (closingTime != null && !closingTime.equals(oldClosingTime))
            return false;
        if (openingTime == null && closingTime == null)
            return true;
        return true;
    }

    /**
     * Looks up the drawable named icon_ plus the number, e.g. 7 gives icon_7; getIdentifier
     * returns 0 when no such drawable exists.
     */
    private void setFastIcon(int intId) {
        String iconName = "icon_" + intId;
        int resId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        mIconImageView.setImageResource(resId);
    }
}
