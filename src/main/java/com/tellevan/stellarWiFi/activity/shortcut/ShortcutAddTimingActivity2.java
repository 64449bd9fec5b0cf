/*
 * Lets the user set one on/off timer (repeat days, opening time, closing time and a remark) and
 * applies it to every device passed in the launch intent. getData reads the intent into
 * devicesVos, macs, taskVos and the mode. initView fills the fields from an existing task and
 * picks the toolbar title by mode. The pickers update openingTime, closingTime, repeat and the
 * remark view. On confirm, saveData checks the times and addOrPutTask rebuilds taskVos through
 * newDataVos, then sends per-device requests chosen by the mode; one success ends the screen
 * through finishActivity.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcutConstants.ModifyShortcutType;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.fragment.RepeatFragment;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.MyDateTime;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.StringTransformationUtil;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TimePickerUtil;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.EvenBusDelayedListActivity;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全控制页面 定时添加界面 区分 仅某一个控制和单控
 */
public class ShortcutAddTimingActivity2 extends BaseActivity {
    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tv_repeat_time)
    TextView tvRepeatTime;
    @BindView(R.id.tv_opening_time)
    TextView tvOpeningTime;
    @BindView(R.id.tv_closing_time)
    TextView tvClosingTime;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_sure)
    LoadingTextView tv_sure;


    private String[] timing_day_type;
    private String[] timing_type;


    /**
     * Read from the "ModifyShortcutType" extra. Both initView and addOrPutTask call equals on it,
     * so the intent must carry it or those calls throw a NullPointerException.
     */
    private ModifyShortcutType modifyShortcutType;

    private ArrayList<String> macs=new ArrayList<>(); //自己添加的mac  或者获取已有的
    /**
     * newDataVos builds one task per entry, and initView uses the count in the toolbar title.
     */
    private ArrayList<DevicesVo> devicesVos = new ArrayList<>();
    /**
     * Starts as the existing tasks from the intent, which supply the prefill and the ids.
     * newDataVos then replaces its contents with the rebuilt tasks that finishActivity returns.
     */
    ArrayList<DevicesTaskVo> taskVos = new ArrayList<>();   //保存编辑完的对象
    /**
     * Set only through setButSure, which runs only in ONECONTROL mode. While it is true, the edit
     * rows ignore clicks and confirm takes the close-only branch.
     */
    boolean oneAndOpen = false; // 只有在对单个设备进行更改 并且是开的 的时候才能禁用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_add_timing);
        // getData must run before initView, because initView reads taskVos, devicesVos and
        // modifyShortcutType.
        getData();
        initView();
        repeatDialog = new RepeatFragment();
        repeatDialog.setSelectListener(this::onRepeatSelect);
        // Runs after initView so that times filled in from an existing task enable the button. For
        // a fresh add both times are null and the button starts disabled.
        setSureButton();
    }

    /**
     * 初始化view操作
     */
    private void initView() {
        // The first enabled task wins, and the first task is the fallback. For example, with
        // [disabled A, enabled B], B fills the form; with [disabled A, disabled C], A does.
        if (taskVos.size() > 0) {
            DevicesTaskVo t1 = taskVos.get(0);
            for (DevicesTaskVo devicesTaskVo : taskVos) {  //取第一个已启用的任务
                if(devicesTaskVo.isEnable()){
                    t1 = devicesTaskVo;
                    break;
                }
            }
            if (t1 != null) {
                tvOpeningTime.setText(StringTransformationUtil.getTaskTime(t1.getAlarmOnTime()));
                tvClosingTime.setText(StringTransformationUtil.getTaskTime(t1.getAlarmOffTime()));
                tv_type.setText(getString(R.string.revision_timing));
                // The raw alarm strings are kept for saving, while the views show the form
                // produced by getTaskTime.
                openingTime = t1.getAlarmOnTime();
                closingTime = t1.getAlarmOffTime();
                tvRemarks.setText(t1.getName());
                // Goes through the picker callback so the repeat list and its label are set
                // exactly as when the user picks days; onRepeatSelect does not read the mode
                // argument.
                onRepeatSelect(t1.getRepeat(),0);
                //获取状态
                AllDeviceDataCenter.getInstance().getDeviceByMac(t1.getDeviceMac());
            }
        }

        String t = "";
        // A single device gives "<new_add_timing> <room name>". Any other count gives the count,
        // so three devices give "<new_add_timing> 3<equipments>".
        if (modifyShortcutType.equals(ModifyShortcutType.ADDDEVICE) || modifyShortcutType.equals(ModifyShortcutType.ADDSHORTCUT)) {

            if (devicesVos.size() == 1) {
                String name = RoomNameUtils.findById(devicesVos.get(0).getRoomId(), devicesVos.get(0).getName());
                t = getResources().getString(R.string.new_add_timing) + " " + name;
            } else {
                t = getResources().getString(R.string.new_add_timing) + " " + devicesVos.size() + getResources().getString(R.string.equipments);
            }
        }
        // This branch reads the first device and the first task, so ONECONTROL needs at least one
        // of each. The enable flag of the first task sets the confirm button's state.
        if (modifyShortcutType.equals(ModifyShortcutType.ONECONTROL)) {  //现在单控制里只有一个设备
            String name = RoomNameUtils.findById(devicesVos.get(0).getRoomId(), devicesVos.get(0).getName());
            t = getResources().getString(R.string.revision_timing)+" " + name;
            setButSure(taskVos.get(0).enable);
        }
        if (modifyShortcutType.equals(ModifyShortcutType.ALLCONTROL)) {
            t = getResources().getString(R.string.full_control) + " " + devicesVos.size() + getResources().getString(R.string.equipments);
        }
        mytoolbar.setTitle(t);
    }

    /**
     * True styles the confirm button as a stop action in red on gray; false styles it as enable in
     * blue. The same tap then either only closes the task or rewrites and reopens it in
     * addOrPutTask.
     */
    private void setButSure(boolean s){
        oneAndOpen = s;
        if(s){
            tv_sure.setText(R.string.discontinuation);
            tv_sure.setTextColor(getResources().getColorStateList(R.color.text_color_redr_to_write));
            tv_sure.setBackgroundResource(R.drawable.btn_selector_gray2);
        }else{
            tv_sure.setText(R.string.Enable);
            tv_sure.setTextColor(getResources().getColorStateList(R.color.text_color_writer_to_bule));
            tv_sure.setBackgroundResource(R.drawable.btn_selector_bule);
        }
    }

    /**
     * 获取和处理数据
     */
    public void getData() {
        timing_day_type = getResources().getStringArray(R.array.timing_day_type);
        timing_type = getResources().getStringArray(R.array.timing_type);
        // The single "mac" and "taskvo" extras are added before the "macs" and "taskvos" lists, so
        // a single task comes first in taskVos and is initView's fallback.
        String mac = getIntent().getStringExtra("mac");
        DevicesTaskVo taskVo = (DevicesTaskVo) getIntent().getSerializableExtra("taskvo");
        modifyShortcutType = (ModifyShortcutType) getIntent().getSerializableExtra("ModifyShortcutType");
        // A missing list leaves devicesVos empty, and then newDataVos builds no tasks and the
        // request streams emit nothing.
        List<DevicesVo> list = (List<DevicesVo>) getIntent().getSerializableExtra("devicevos");
        if (list != null) {
            devicesVos.addAll(list);
        }

        if (mac != null) {
            macs.add(mac);
        }
        if (taskVo != null) {
            taskVos.add(taskVo);
        }
        //批量修改 那就会出现批量修改定时 需要注意是否存在定时
        List<String> macs2 = (List<String>) getIntent().getSerializableExtra("macs");
        List<DevicesTaskVo> taskVos2 = (List<DevicesTaskVo>) getIntent().getSerializableExtra("taskvos");

        if (macs2 != null && !macs2.isEmpty()) {
            macs.addAll(macs2);
        }
        if (taskVos2 != null && !taskVos2.isEmpty()) {
            taskVos.addAll(taskVos2);
        }
    }

    /**
     * The edit rows do nothing while oneAndOpen is true, so an active single-device timer must be
     * stopped before it can be edited. Confirm always reaches saveData.
     */
    @OnClick({R.id.rl_repeat, R.id.rl_opening_time, R.id.rl_closing_time, R.id.rl_remarks, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_repeat:
                if(!oneAndOpen){
                    showRepeatDialog();
                }
                break;
            case R.id.rl_opening_time:
                if(!oneAndOpen) {
                    getTimes(true);
                }
                break;
            case R.id.rl_closing_time:
                if(!oneAndOpen) {
                    getTimes(false);
                }
                break;
            case R.id.rl_remarks:
                if(!oneAndOpen) {
                    showDialog();
                }
                break;
            case R.id.tv_sure:
                // 禁用 启用 都是更改状态
                saveData();
                break;
        }
    }

    //打开对话框
    public void showDialog() {
        // The edit box starts with the current remark and the cursor at its end. Only OK copies
        // the text back; cancel leaves the remark unchanged.
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_edittext, null);
        final EditText et = textEntryView.findViewById(R.id.edittext);
        et.setText(tvRemarks.getText());
        et.setSelection(tvRemarks.getText().toString().length());
        new AlertDialog.Builder(this).setTitle(getString(R.string.remarks)).setMessage(getString(R.string.remarks)).setView(textEntryView).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                tvRemarks.setText(et.getText().toString());
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    RepeatFragment repeatDialog;

    /**
     * 显示重复日期选择对话框
     */
    private void showRepeatDialog() {
        // Dismissing an already added fragment first keeps show from adding the same instance
        // twice.
        if (repeatDialog.isAdded()) {
            repeatDialog.dismiss();
        }
        repeatDialog.show(getSupportFragmentManager(), "RepeatFragment");
    }

    List<Integer> repeat = new ArrayList<>();

    public void onRepeatSelect(List<Integer> t, int mode) {
        // A null selection keeps the previous days. Otherwise the contents are copied into repeat,
        // the list that newDataVos reads.
        if (t == null) return;
        repeat.clear();
        repeat.addAll(t);
        setTvRepeatTime(t);
    }

    public void setTvRepeatTime(List<Integer> days) {
        tvRepeatTime.setText(StringTransformationUtil.getTimingData(days));
    }

    /**
     * At least one time is required, and if both are set they must differ. A single time alone,
     * such as only an opening time, is allowed. These are the same cases setSureButton uses to
     * enable the button.
     */
    private void saveData() {
        if (openingTime == null && closingTime == null) {
            T.showShort(this, getString(R.string.please_turn_on_the_lights_and_turn_off_the_lights_first));
            return;
        }else if(openingTime!=null && closingTime!=null){
            if(openingTime.equals(closingTime)) {
                T.showShort(this, getString(R.string.the_opening_and_closing_times_cant_be_the_same));
                return;
            }
           else{
                addOrPutTask();
            }
        }else{
            addOrPutTask();
        }

    }
    /**
     * Re-evaluated after every pick. When both times are equal it also shows the toast, so the
     * warning appears as soon as a pick makes them match.
     */
    private void setSureButton(){
        if (openingTime == null && closingTime == null) {
            tv_sure.setEnabled(false);
            return;
        }else if(openingTime!=null && closingTime!=null){
            if(openingTime.equals(closingTime)) {
                tv_sure.setEnabled(false);
                T.showShort(this, getString(R.string.the_opening_and_closing_times_cant_be_the_same));
                return;
            }
            else{
                tv_sure.setEnabled(true);
            }
        }else{
            tv_sure.setEnabled(true);
        }
    }

    //生成 新的vo类集合   修改后的 相同设备信息
    public List<DevicesTaskVo> newDataVos() {
        // Builds one disabled task of type 2 per device with the current repeat days, times and
        // remark, and the switcher status set to true. The id of an old task with the same mac
        // (compared case-insensitively) is copied, so later calls change that task instead of
        // adding one. If several old tasks match, the last one wins.
        ArrayList<DevicesTaskVo> taskVos1 = new ArrayList<>();
        for (DevicesVo vo : devicesVos) {
            DevicesTaskVo devicesTaskVo = new DevicesTaskVo();
            devicesTaskVo.setRepeat(repeat);
            devicesTaskVo.setTaskType(2);
            devicesTaskVo.setDeviceMac(vo.getMac());
            devicesTaskVo.setEnable(false);
            DevicesStatus u = new DevicesStatus();
            u.setSwitcher(true);
            devicesTaskVo.setDevicesStatus(u);
            devicesTaskVo.setAlarmOnTime(openingTime);
            devicesTaskVo.setAlarmOffTime(closingTime);
            devicesTaskVo.setName(tvRemarks.getText().toString());
            for (DevicesTaskVo t1 : taskVos) {
                if (t1.getDeviceMac().equalsIgnoreCase(vo.getMac())) {
                    devicesTaskVo.setId(t1.getId());
                }
            }
            taskVos1.add(devicesTaskVo);
        }
        // The rebuilt list replaces the old one so that finishActivity returns the edited tasks.
        // It also lets addAndOpen and addOrChangeTask remove tasks that failed to add.
        taskVos.clear();
        taskVos.addAll(taskVos1);
        return taskVos1;
    }

    /**
     * 主要提供，一个全部启用，一个更改停用和启用，一个 addActivity 添加，一个 详情页 添加
     * 需要区分 modifyShortcutType 类型
     */
    private void addOrPutTask() {
        // Loading starts before the mode checks, and each branch's doFinally stops it after
        // success or error.
        tv_sure.startLoading();
        List<DevicesTaskVo> vos = newDataVos();
        if (modifyShortcutType.equals(ModifyShortcutType.ONECONTROL)) { //单控制多的异步
            if(oneAndOpen){
                // Only closeTask is sent. Any successful close shows the button as enable again
                // and clears oneAndOpen; if all fail, it stays a stop button. The screen stays
                // open either way. For example, one close that succeeds gives [true], then
                // setButSure(false).
                Observable.fromIterable(vos)
                        .flatMap(item -> ApiHelper.apiService().closeTask(item.getDeviceMac(), item.getId())
                                .toObservable())
                        .map(ResultData::isOk)
                        .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(()->tv_sure.stopLoading())
                        .subscribe(results -> {
                                   setButSure(!results.contains(true));
                        },e -> {
                            setFinalResult(false);
                        });
            }else {
                // Each task is closed, changed to the new values, then opened, with each step
                // starting after the previous one. Only the openTask response is turned into the
                // result, and one true among all devices finishes the screen. An error from any
                // request goes to the error callback and the failure toast.
                Observable.fromIterable(vos)
                        .flatMap(item -> {
                            return ApiHelper.apiService().closeTask(item.getDeviceMac(), item.getId())
                                    .flatMap(response -> {
                                        return ApiHelper.apiService().changeTask(item.getDeviceMac(), item.getId(), item);
                                    })
                                    .flatMap(response -> {
                                        return ApiHelper.apiService().openTask(item.getDeviceMac(), item.getId());
                                    })
                                    .toObservable();
                        })
                        .map(ResultData::isOk)
                        .collectInto(new ArrayList<Boolean>(), (r, i) -> r.add(i))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(()->tv_sure.stopLoading())
                        .subscribe(result -> {
                           setFinalResult(result.contains(true));
                        }, e -> {
                            setFinalResult(false);
                        });
            }
        }
        // Sends the same close, change and open chain as the editing case of ONECONTROL, for every
        // device.
        if (modifyShortcutType.equals(ModifyShortcutType.ALLCONTROL)) { //全控制 多的


            Observable.fromIterable(vos)
                    .flatMap(item -> {
                        return ApiHelper.apiService().closeTask(item.getDeviceMac(), item.getId())
                                .flatMap(response -> {
                                    return ApiHelper.apiService().changeTask(item.getDeviceMac(), item.getId(), item);
                                })
                                .flatMap(response -> {
                                    return ApiHelper.apiService().openTask(item.getDeviceMac(), item.getId());
                                })
                                .toObservable();
                    })
                    .map(ResultData::isOk)
                    .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(()->tv_sure.stopLoading())
                    .subscribe(results -> {
                        setFinalResult(results.contains(true));
                    }, e -> {
                        setFinalResult(false);
                    });

        }

        if (modifyShortcutType.equals(ModifyShortcutType.ADDDEVICE)) { // 其实情景模式不会有这个
            // An add that fails makes addAndOpen throw, so the whole stream errors and shows the
            // failure toast even if other devices succeeded.
            Observable.fromIterable(vos)
                    .flatMap(item -> addAndOpen(item))
                    .map(ResultData::isOk)
                    .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(()-> tv_sure.stopLoading())
                    .subscribe(b -> {
                        setFinalResult(b.contains(true));
                    }, ee -> {
                        setFinalResult(false);
                    });
        }
        if (modifyShortcutType.equals(ModifyShortcutType.ADDSHORTCUT)) {
            // Tasks without an id are added and the others are changed. Here a failed add only
            // yields false and does not stop the other devices.
            Observable.fromIterable(vos)
                    .flatMap(item -> addOrChangeTask(item))
                    .map(ResultData::isOk)
                    .collectInto(new ArrayList<Boolean>(), ArrayList::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> tv_sure.stopLoading())
                    .subscribe(result -> {
                        setFinalResult(result.contains(true));
                    }, e -> {
                        setFinalResult(false);
                    });

        }
    }

    /**
     * True closes the screen with a result; false only shows a toast and keeps the user's input
     * for another try.
     */
    private void setFinalResult(boolean result){
        if(result){
            finishActivity();
        }else{
            T.showShort(this,R.string.failure);
        }
    }

    /**
     * 添加定时并启用
     */
    private ObservableSource<? extends ResultData> addAndOpen(final DevicesTaskVo vo) {
        // On success the returned id is stored in the task, so the list sent back carries it, and
        // the same id is used to open the task. On failure the task is dropped from taskVos and an
        // exception ends the stream.
        return ApiHelper.apiService().addTask(vo.getDeviceMac(), vo)
                .map(r -> {
                    if (r.isOk()) {
                        vo.setId(((AddTaskReturnVo) r.getData()).getId());
                    } else {
                        taskVos.remove(vo); //失败了删掉 结果就没有了
                    }
                    return r;
                })
                .flatMap(response -> {
                    if (response.isOk()) {
                        return ApiHelper.apiService().openTask(vo.getDeviceMac(), ((AddTaskReturnVo) response.getData()).getId());
                    } else {
                        throw new Exception("add task error");
                    }
                })
                .toObservable();
    }

    /**
     * 用于 添加 和编辑的保存
     */
    private ObservableSource<? extends ResultData> addOrChangeTask(final DevicesTaskVo vo) {
        // A null id means the device had no existing task, so it is added. The new id is kept on
        // success, or the task is dropped from taskVos on failure. An existing id sends changeTask
        // instead.
        if (vo.getId() == null) {
            return ApiHelper.apiService().addTask(vo.getDeviceMac(), vo)
                    .map(r -> {
                        if (r.isOk()) {
                            vo.setId(((AddTaskReturnVo) r.getData()).getId());
                        } else {
                            taskVos.remove(vo); //失败了删掉 结果就没有了
                        }
                        return r;
                    })
                    .toObservable();
        } else {
            return ApiHelper.apiService().changeTask(vo.getDeviceMac(), vo.getId(), vo).toObservable();
        }
    }


    /**
     * 关闭界面事件
     */
    private void finishActivity() {
        // taskVos at this point holds the rebuilt tasks minus any whose add failed. Both events
        // are posted before finish so the screens that listen can reload.
        Intent intent = new Intent();
        intent.putExtra("devicesTaskVos", taskVos); //返回信息 有错误 有正确
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new EvenBusDelayedListActivity(2));//通知刷新界面
        EventBus.getDefault().post(new ShortcutListReloadBean());
        finish();
    }

    // 开灯和关灯时间
    String openingTime;
    /**
     * Both hold strings formatted by MyDateTime and stay null until filled from an existing task
     * or picked. saveData and setSureButton compare them with equals.
     */
    String closingTime;
    Calendar c1 = Calendar.getInstance();

    /**
     * A true argument picks the opening time and false picks the closing time; the flag sets the
     * picker title and is passed on to the callback.
     */
    public void getTimes(boolean b) {
        String title = "";
        if (b) {
            title = getResources().getString(R.string.opening_time);
        } else {
            title = getResources().getString(R.string.closing_time);
        }

        //时间选择器
        TimePickerUtil.getTimePickerUtil().getTimePickerView((this),
                title, (date, v) -> {
                    setOpneOrClosedTime(date, b);
                }).show();
    }

    private void setOpneOrClosedTime(Date date, boolean b) {
        // Zeroing the seconds makes two picks in the same minute identical before they are
        // formatted and compared.
        date.setSeconds(0);
        String time = MyDateTime.getSimpleDateFormat().format(date);
        if (b) {
            tvOpeningTime.setText(StringTransformationUtil.getTaskTime(time));
            openingTime = time;
        } else {
            tvClosingTime.setText(StringTransformationUtil.getTaskTime(time));
            closingTime = time;
        }
        // Re-checks the confirm button after every change, so equal times disable it right away.
        setSureButton();
    }
}
