/*
 * Keeps one shortcut in a LiveData and drives its on/off state. observShortcut creates the
 * LiveData before fetching, so the fetched shortcut reaches postData, which stores it and posts it
 * to observers. The enable flags of the shortcut's task list decide the state: getColorIsOpen
 * needs all of them set and getTimeIsOpen needs any one. The open/close methods pick a server call
 * or a device switch-off from those flags, then rewrite the flags locally through setShortcuts on
 * success. addDevice saves a batch of tasks through TaskListDataCenter and marks each task by the
 * id it gets back.
 */
package com.tellevan.stellarWiFi.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class OneShortcutDataCenter {
    private static OneShortcutDataCenter instance;
    private final ApiService mApi;
    private MutableLiveData<Shortcuts> mOneShortcuLiveData;
    private final String KEY_ONE_SHORTCUTS = "KEY_ONE_SHORTCUTS";

    private OneShortcutDataCenter() {
        mApi = ApiHelper.apiService();
    }

    private Shortcuts mShortcuts;

    /**
     * Lazily builds the single shared instance on first call; later calls return the same object.
     */
    public static OneShortcutDataCenter getInstance() {
        if (instance == null) {
            synchronized (AllDeviceDataCenter.class) {
                if (instance == null) {
                    instance = new OneShortcutDataCenter();
                }
            }
        }
        return instance;
    }

    public LiveData<Shortcuts> observShortcut(String shortcutId) {
        // The LiveData must exist before the fetch, because postData drops any shortcut that
        // arrives while it is null.
        tryCreateOneDeviceLiveData();
        getShortcutsNet(shortcutId);
        return mOneShortcuLiveData;
    }

    private void getShortcutsNet(String shortcutId) {
        // Only the payload of the reply is posted; the reply's status is not checked here.
        mApi.getSingleShortcut(shortcutId).subscribe(data -> postData(data.getData()));
    }

    private void tryCreateOneDeviceLiveData() {
        if (mOneShortcuLiveData == null) {
            mOneShortcuLiveData = new MutableLiveData<>();
        }
    }

    public void postData(Shortcuts data) {
        if (mOneShortcuLiveData == null) {
            return;
        }
        mShortcuts = data;
        // postValue lets the reply arrive on a background thread, and observers receive it on the
        // main thread.
        mOneShortcuLiveData.postValue(data);
    }

    public boolean getColorIsOpen(Shortcuts shortcuts) {
        // The empty case returns false before reduce runs, so reduce always has at least one flag
        // and blockingGet yields a value to unbox.
        if (shortcuts == null || shortcuts.getTaskList() == null || shortcuts.getTaskList().size() == 0)
            return false;
        // AND over every flag: flags [true, false] give false, and only [true, true] gives true.
        Boolean isOpen = Observable.fromIterable(shortcuts.getTaskList())
                .map(i -> i.enable)
                .reduce((center, next) -> center && next)
                .blockingGet();
        return isOpen;
    }

    public boolean getTimeIsOpen(Shortcuts shortcuts) {
        if (shortcuts == null || shortcuts.getTaskList() == null || shortcuts.getTaskList().size() == 0)
            return false;
        // OR over every flag: flags [true, false] give true, and only all-false gives false.
        Boolean isOpen = Observable.fromIterable(shortcuts.getTaskList())
                .map(i -> i.enable)
                .reduce((center, next) -> center || next)
                .blockingGet();
        return isOpen;
    }

    public Single<ArrayList<DevicesTaskVo>> addDevice(List<DevicesTaskVo> list) {
        // Each task is saved through addAndOpen and then updated in place by setListResult. The
        // updated tasks are collected into one list, emitted when all saves finish, in the order
        // the saves complete rather than necessarily the input order.
        return Observable.fromIterable(list)
                .flatMap(i -> addAndOpen(i).toObservable().map(id -> setListResult(id, i)))
                .collectInto(new ArrayList<>(), (center, i) -> center.add(i));
    }

    private Single<String> addAndOpen(DevicesTaskVo task) {
        // A task with no id is created on the server; a task with an id is updated, and a failed
        // update is mapped to an empty id.
        if (task.getId() == null)
            return TaskListDataCenter.getInstance().addNetTaskAndOpen(task);
        return TaskListDataCenter.getInstance().changeTaskNetAndOpen(task)
                .map(data -> {
                    if (data.isOk())
                        return task.getId();
                    return "";
                });
    }

    /**
     * The enable flag mirrors whether a non-empty id came back for the task.
     */
    private DevicesTaskVo setListResult(String id, DevicesTaskVo task) {
        // Null and empty ids both become null. For example, the "" from a failed update leaves the
        // task with id null and enable false.
        String taskId = (id == null || id.isEmpty()) ? null : id;
        task.setId(taskId);
        task.setEnable(taskId != null);
        return task;
    }

    public Single<ResultData> openOrCloseCollorShortcut(Shortcuts shortcuts) {
        // When every task is enabled, the shortcut is switched off by turning off each task's
        // device, looked up by its MAC; otherwise the server call opens it.
        if (getColorIsOpen(shortcuts)) {
            ArrayList<DevicesVo> deviceList = new ArrayList<>();
            for (DevicesTaskVo bean : shortcuts.getTaskList()) {
                DevicesVo device = AllDeviceDataCenter.getInstance().getDeviceByMac(bean.getDeviceMac());
                deviceList.add(device);
            }
            return AllDeviceDataCenter.getInstance().setDevicesSwitchOnOff(deviceList, false)
                    .map(isSuccess -> {
                        ResultData result = new ResultData();
                        // Code 0 marks success and 110 a failed switch-off, and the local flags
                        // are cleared only on success.
                        result.setCode(0);
                        if (isSuccess)
                            setShortcuts(shortcuts, false);
                        if (!isSuccess) {
                            result.setCode(110);
                        }
                        return result;

                    });
        } else {
            return switchShortcut(shortcuts);
        }
    }

    private Single<ResultData> switchShortcut(Shortcuts shortcuts) {
        // The flags are set locally only when the server reports ok, and the server result is
        // passed through unchanged.
        return mApi.switchShortcut(shortcuts.getId())
                .map(data -> {
                    if (data.isOk())
                        setShortcuts(shortcuts, true);
                    return data;
                });
    }

    private Single<ResultData> closeShortcut(Shortcuts shortcuts) {
        return mApi.closeShortcut(shortcuts.getId())
                .map(data -> {
                    if (data.isOk())
                        setShortcuts(shortcuts, false);
                    return data;
                });
    }

    public Single<ResultData> openOrCloseTask(Shortcuts shortcuts) {
        // Unlike openOrCloseCollorShortcut, any single enabled task counts as open, so the
        // shortcut is closed; with none enabled, it is opened.
        return Observable.fromIterable(shortcuts.getTaskList())
                .any(i-> i.enable)
                .flatMap(isOpen->{
                    if(!isOpen){
                        return switchShortcut(shortcuts);
                    }else{
                        return closeShortcut(shortcuts);
                    }
                });
    }

    public void setShortcuts(Shortcuts shortcuts, boolean isOpen) {
        Observable.fromIterable(shortcuts.getTaskList())
                .forEach(i -> {
                    i.enable = isOpen;
                    // Type 3 tasks get an end time of countdown times 60, for example countdown 5
                    // gives 300; this runs on both open and close.
                    if (i.getTaskType() == 3) {
                        i.setCountdownEndTime(i.getCountdown()*60);
                    }
                });

    }
}
