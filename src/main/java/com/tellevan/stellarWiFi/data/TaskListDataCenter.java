/*
 * Holds each device's task list in an in-memory map keyed by device MAC, and keeps that map in
 * step with the server through the ApiService calls for listing, adding, changing, deleting,
 * opening and closing tasks. Each network wrapper returns an unsubscribed Single. On a success
 * code, its map step edits the cached list and passes it through saveCacheTaskListData, which
 * stores it and hands it to DataUtil. Compound operations chain these Singles in a fixed order: a
 * task is closed before it is changed or deleted, and opened only after it has been added or
 * changed. Read-only helpers filter or scan the cached list by owner, task type and enabled flag
 * without touching the network.
 */
package com.tellevan.stellarWiFi.data;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gcssloop.logger.Logger;
import com.google.gson.Gson;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.ACache;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.UserVo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个任务列表的数据中心
 */

public class TaskListDataCenter {
    private ApiService mApi;
    private Gson mGson;
    private ACache mACache;
    /**
     * Package-visible map from device MAC to its last fetched list. The add, change, delete and
     * on/off helpers edit these lists in place. When a device has no entry, those helpers do
     * nothing.
     */
    Map<String, List<DevicesTaskVo>> mDevicesTaskMap = new HashMap<>();

    /**
     * Created lazily by observTaskList and written only through postLiveDataAutomaticChange, which
     * does nothing until it exists.
     */
    private MutableLiveData<List<DevicesTaskVo>> mTaskListLiveData;
    private static TaskListDataCenter instance;

    /**
     * Double-checked lazy creation under a class-level lock, so concurrent first callers end up
     * sharing one object.
     */
    public static TaskListDataCenter getInstance() {
        if (instance == null) {
            synchronized (TaskListDataCenter.class) {
                if (instance == null) {
                    instance = new TaskListDataCenter();
                }
            }
        }
        return instance;
    }


    private TaskListDataCenter() {
        Logger.maskThis(false); // 设置日志是否输出
        mGson = new Gson();
        mApi = ApiHelper.apiService();
        // In this class the disk cache is only cleared; task lists themselves live in
        // mDevicesTaskMap.
        mACache = ACache.get(StellarApplication.getInstance(), "tasklist_datacenter.cache");
    }

    /*=============================================================================
     * 任务列表查看
     */

    /**
     * 从本地缓存中取数据用于展示（缓存数据或 null），
     * 并构建获取网络数据的请求（未订阅）
     */
    public LiveData<List<DevicesTaskVo>> observTaskList(String deviceMac) {
        // The LiveData must exist before anything is posted to it, so it is created first.
        tryCreateTaskListLiveData();
        // A device with a cached list gets it handed to DataUtil at once, before any network
        // result.
        loadCacheTaskListDeviceData(deviceMac); // 加载缓存
        getTaskList(deviceMac);
        return mTaskListLiveData;
    }

    /**
     * 拉取设备的任务列表，成功后保存到缓存
     */
    public Single<List<DevicesTaskVo>> getTaskList(String deviceMac) {
        return mApi.getTaskList(deviceMac)
                .map(data -> {
                    // Any non-zero code becomes an error on the Single, so only a successful
                    // response's list reaches the cache; that list may still be null or empty.
                    if (data.getCode() != 0) {
                        throw new Exception("get task list code !=0");
                    }
                    // Saving inside map means DataUtil already holds the new list before a
                    // subscriber receives it.
                    saveCacheTaskListData(data.getData(), deviceMac);
                    return data.getData();
                });
    }

    /**
     * 直接保存缓存数据, 不用再加载了
     */
    public void saveCacheTaskListData(List<DevicesTaskVo> list, String deviceMac) {
        // The list is stored by reference, so later in-place edits act on this same entry. Passing
        // null replaces the device's entry with null, which the cache helpers then treat as
        // absent.
        this.mDevicesTaskMap.put(deviceMac, list);
        postLiveData(list);
    }

    /**
     * 获取缓存数据
     *
     * @param deviceMac deviceMac
     * @return 任务列表
     */
    public List<DevicesTaskVo> getTaskListCache(String deviceMac) {
        return mDevicesTaskMap.get(deviceMac);
    }

    /**
     * 加载缓存的任务列表，存在时发布出去
     *
     * @return 缓存的任务列表或 null
     */
    private List<DevicesTaskVo> loadCacheTaskListDeviceData(String deviceMac) {
        List<DevicesTaskVo> list = getTaskListCache(deviceMac);
        if (list != null) {
            postLiveData(list);
        }
        return list;
    }

    /**
     * 创建任务列表的LiveData
     */
    private void tryCreateTaskListLiveData() {
        if (mTaskListLiveData == null) {
            mTaskListLiveData = new MutableLiveData<>();
        }
    }

    /**
     * 把任务列表交给DataUtil，列表为空时通知快捷列表
     *
     * @param list 缓存数据
     */
    private void postLiveData(List<DevicesTaskVo> list) {
        // A null or empty list also makes the shortcut data center post null. DataUtil is given
        // the list in every case, empty or not.
        if (Collection3.isEmptyOrNull(list)) {
            ShortcutListDataCenter.getInstance().postLiveDataAutomaticChange(null);
        }
        DataUtil.getDataUtil().setTaskDate(list); // 重新设置任务的
    }

    /**
     * 视图更新
     */
    public void postLiveDataAutomaticChange(List<DevicesTaskVo> list) {
        // postValue delivers asynchronously. Before observTaskList has created the LiveData, the
        // value is dropped.
        if (this.mTaskListLiveData != null)
            this.mTaskListLiveData.postValue(list);
    }

    /**
     * 倒计时回调
     */
    private OnCountDownListener mOnCountDownListener;

    /**
     * Only one listener is held, so a later call replaces the earlier one. DataUtil's countdown
     * for the given task then reports through setOnCountDownTime.
     */
    public void setOnCountDownListener(OnCountDownListener listener, String taskId) {
        this.mOnCountDownListener = listener;
        DataUtil.getDataUtil().setOnCountDownListener(this::setOnCountDownTime, taskId); // 设置倒计时
    }


    /**
     * 倒计时剩余时间回调
     */
    public interface OnCountDownListener {
        void onRemainingTime(int remainingTime);
    }

    /**
     * A countdown tick that arrives while no listener is set is ignored.
     */
    private void setOnCountDownTime(int remainingTime) {
        if (this.mOnCountDownListener == null) {
            return;
        }
        this.mOnCountDownListener.onRemainingTime(remainingTime);
    }

    /*=============================================================================
     * 任务相关 添加
     */

    /**
     * 只是添加任务 到网络 并缓存任务
     */
    @SuppressLint("CheckResult")
    public Single<ResultData<AddTaskReturnVo>> addNetTask(DevicesTaskVo t) {
        return ApiHelper.apiService()
                .addTask(t.getDeviceMac(), t)
                .map(data -> {
                    // On success the local object is brought in line with the server record. The
                    // new task starts disabled, takes the server-issued id and is owned by the
                    // current user from UserInfoDataCenter.
                    if (data.isOk()) {
                        t.setEnable(false); // 设置为关闭
                        t.setId(data.getData().getId());
                        t.setOwnerId(UserInfoDataCenter.getInstance().getUserInfo().getId());
                        // Type 3 tasks store the countdown multiplied by 60 as their end time; a
                        // countdown of 5 gives 300.
                        if (t.getTaskType() == 3) {
                            t.setCountdownEndTime(t.getCountdown() * 60);
                        }
                        // On a failed ResultData nothing is cached, and the result passes through
                        // unchanged for the caller to inspect.
                        addTaskCache(t);
                    }
                    return data;
                });
    }

    /**
     * 添加任务 到网络 + 打开任务 并缓存任务
     */
    @SuppressLint("CheckResult")
    public Single<String> addNetTaskAndOpen(DevicesTaskVo t) {
        return addNetTask(t).flatMap(data -> {
            // A failed add becomes an error carrying the server message, so openTask is never
            // called. On success the task is opened with the server-issued id, and that id is
            // emitted whatever the open result says.
            if (!data.isOk()) {
                throw new Exception(data.getMsg());
            }
            return openTask(t.getDeviceMac(), data.getData().getId())
                    .map(data1 -> data.getData().getId());
        });
    }

    /**
     * 添加任务 到缓存
     */
    private void addTaskCache(DevicesTaskVo t) {
        List<DevicesTaskVo> list = TaskListDataCenter.getInstance()
                .getTaskListCache(t.getDeviceMac());
        // If no list has been fetched for this device, the new task is not cached and appears only
        // in a later getTaskList result.
        if (list == null) {
            return;
        }
        list.add(t);
        saveCacheTaskListData(list,t.getDeviceMac());
    }
    /*=============================================================================
     * 任务相关 删除
     */

    /**
     * 关闭任务后从网络删除 并更新缓存
     */
    public Single<ResultData> deleteNetTask(DevicesTaskVo t) {
        // The id is read once, and the delete runs after the close whatever the close result was;
        // only the delete's ResultData is emitted.
        String deviceMac = t.getDeviceMac();
        String taskId = t.getId();
        return closeTask(deviceMac, taskId)
                .flatMap(data -> deleteNetTask(deviceMac, taskId));
    }

    public Single<ArrayList<Boolean>> deleteTaskList(List<DevicesTaskVo> taskList) {
        // Results are appended as each close-and-delete completes, which need not be input order.
        // An error from any request fails the whole Single, and an empty input yields an empty
        // list.
        return Observable.fromIterable(taskList)
                .flatMap(tv -> deleteNetTask(tv).toObservable())
                .collectInto(new ArrayList<Boolean>(),
                        (list, data) -> list.add(data.isOk()));
    }

    /**
     * 从网络中删除任务 成功后从缓存中删除
     */
    private Single<ResultData> deleteNetTask(String deviceMac, String taskId) {
        return ApiHelper.apiService()
                .deleteTask(deviceMac, taskId)
                .map(new Function<ResultData, ResultData>() {
                    @Override
                    public ResultData apply(ResultData data) throws Exception {
                        // The cache entry is removed only for code 0; the response is returned
                        // either way so callers can check it.
                        if (data.getCode() == 0) {
                            deleteTaskCache(deviceMac, taskId);
                        }
                        return data;
                    }
                });
    }

    /**
     * 从缓存中删除任务
     */
    private void deleteTaskCache(String deviceMac, String taskId) {
        List<DevicesTaskVo> list = TaskListDataCenter.getInstance().getTaskListCache(deviceMac);
        if (Collection3.isEmptyOrNull(list)) {
            return;
        }
        // Only the first task with a matching id is removed. If none matches, the list is still
        // saved and republished unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(taskId)) {
                list.remove(i);
                break;
            }
        }
        saveCacheTaskListData(list,deviceMac);
    }
    /*=============================================================================
     * 任务相关 修改
     */

    /**
     * 关闭任务A 改变任务A 并缓存任务
     */
    public Single<ResultData> changeTaskNet(DevicesTaskVo t) {
        // The change request is sent after the close whatever the close returned. On success, type
        // 3 tasks get the same end-time scaling as in addNetTask, and the cached entry is
        // replaced.
        return closeTask(t.getDeviceMac(), t.getId())
                .flatMap(data -> ApiHelper.apiService()
                        .changeTask(t.getDeviceMac(), t.getId(), t)
                        .map(data1 -> {
                            if (data1.isOk()) {
                                if (t.getTaskType() == 3) {
                                    t.setCountdownEndTime(t.getCountdown() * 60);
                                }
                                changeTaskCache(t);
                            }
                            return data1;
                        })
                );
    }

    /**
     * 关闭任务A 改变任务A 之后打开任务A 并缓存任务
     */
    public Single<ResultData> changeTaskNetAndOpen(DevicesTaskVo t) {
        // The open is chained after changeTaskNet whatever its ResultData says, and the emitted
        // value is the open result.
        return changeTaskNet(t)
                .flatMap(data -> openTask(t.getDeviceMac(), t.getId()));
    }

    /**
     * 更改任务 到缓存
     */
    public void changeTaskCache(DevicesTaskVo t) {
        List<DevicesTaskVo> list = TaskListDataCenter.getInstance()
                .getTaskListCache(t.getDeviceMac());
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(t.getId())) {
                // The cached element becomes the caller's own object, so later edits to t also
                // show in the cache. If no id matches, nothing is replaced but the list is still
                // republished.
                list.set(i, t);
                break;
            }
        }
        saveCacheTaskListData(list,t.getDeviceMac());
    }

    /*=============================================================================
     * 任务相关 开关
     */

    /**
     * 打开或者关闭任务
     */
    public Single<ResultData> onOffTask(String deviceMac, String taskId, boolean on) {
        if (on) {
            return TaskListDataCenter.getInstance().openTask(deviceMac, taskId);
        } else {
            return TaskListDataCenter.getInstance().closeTask(deviceMac, taskId);
        }
    }

    /**
     * 打开 任务 到网络 到缓存
     */
    public Single<ResultData> openTask(String deviceMac, String taskId) {
        return ApiHelper.apiService()
                .openTask(deviceMac, taskId)
                .map(data -> {
                    // Only code 0 changes the cached enable flag; on any other code the cached
                    // task keeps its previous state.
                    if (data.getCode() == 0) {
                        onOffTaskCache(deviceMac, taskId, true);
                    }
                    return data;
                });
    }

    /**
     * 关闭 任务 到网络 到缓存
     */
    public Single<ResultData> closeTask(String deviceMac, String taskId) {
        return ApiHelper.apiService()
                .closeTask(deviceMac, taskId)
                .map(data -> {
                    if (data.getCode() == 0) {
                        onOffTaskCache(deviceMac, taskId, false);
                    }
                    return data;
                });
    }

    /**
     * 打开 关闭 任务 到缓存
     */
    public void onOffTaskCache(String deviceMac, String taskId, boolean enable) {
        List<DevicesTaskVo> list = TaskListDataCenter.getInstance().getTaskListCache(deviceMac);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(taskId)) {
                // The flag is flipped on the cached object itself, so anyone holding that object
                // sees the change.
                list.get(i).setEnable(enable);
                break;
            }
        }
        saveCacheTaskListData(list,deviceMac);
    }


    /*=============================================================================
     * 二次业务
     */

    /**
     * 把自己的任务筛选出来
     */
    public List<DevicesTaskVo> getMyTaskCcche(String deviceMac) {
        // Always returns a new list, empty when the device has no cached list, so callers cannot
        // change the cache through it.
        List<DevicesTaskVo> list = getTaskListCache(deviceMac);
        List<DevicesTaskVo> cacheList = new ArrayList<>();
        if (list == null) {
            return cacheList;
        }
        UserVo user = UserInfoDataCenter.getInstance().getUserInfo();
        String ownerId = user.getId();
        for (DevicesTaskVo taskVo : list) {
            // Tasks are split by owner id against the current user's id; getOthersTaskCcche uses
            // the negated test, so the two results together cover the whole list.
            if (taskVo.getOwnerId().equals(ownerId)) {
                cacheList.add(taskVo);
            }
        }
        return cacheList;
    }

    /**
     * 把别人的任务筛选出来
     */
    public List<DevicesTaskVo> getOthersTaskCcche(String deviceMac) {
        List<DevicesTaskVo> list = getTaskListCache(deviceMac);
        List<DevicesTaskVo> cacheList = new ArrayList<>();
        if (list == null) {
            return cacheList;
        }
        UserVo user = UserInfoDataCenter.getInstance().getUserInfo();
        String ownerId = user.getId();
        for (DevicesTaskVo taskVo : list) {
            if (!taskVo.getOwnerId().equals(ownerId)) {
                cacheList.add(taskVo);
            }
        }
        return cacheList;
    }

    /*=============================================================================
     * 二次业务
     */

    /**
     * 判断是否在定时中
     */
    public boolean onTiming(String deviceMac) {
        List<DevicesTaskVo> list = getTaskListCache(deviceMac);
        if (list == null) {
            return false;
        }
        // Returns true at the first enabled task of type 2. Disabled tasks and other types are
        // skipped, and a missing list gives false.
        for (DevicesTaskVo taskVo : list) {
            if (taskVo.getTaskType() != 2) {
                continue;
            }
            if (!taskVo.isEnable()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否在延时中
     */
    public boolean onDelaying(String deviceMac) {
        List<DevicesTaskVo> list = getTaskListCache(deviceMac);
        if (list == null) {
            return false;
        }
        // Same scan as onTiming but for type 3: true at the first enabled one, false otherwise.
        for (DevicesTaskVo taskVo : list) {
            if (taskVo.getTaskType() != 3) {
                continue;
            }
            if (!taskVo.isEnable()) {
                continue;
            }
            return true;
        }
        return false;
    }
    /*=============================================================================
     * 工具类
     */

    /**
     * 清空缓存
     */
    public void clear() {
        // Empties the disk cache and the in-memory map. The LiveData and DataUtil keep their last
        // values, since nothing is posted here.
        mACache.clear();
        mDevicesTaskMap.clear();
    }
}
