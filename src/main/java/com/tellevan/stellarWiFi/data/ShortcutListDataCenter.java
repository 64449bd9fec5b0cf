/*
 * Keeps the app's list of shortcut modes in one shared instance. The list is held in memory in
 * mShortcutList, on disk as JSON through ACache, and in a LiveData for screens. Network calls
 * through ApiService fetch, add, open, close, rename and delete shortcuts, and most successful
 * replies are mirrored into mShortcutList and then published through postData. Whether a color or
 * countdown shortcut counts as open is worked out from its task list's enable flags and, for color
 * mode, from device online state looked up in AllDeviceDataCenter. The LiveData only exists after
 * one of the observe methods has run, so posts made before that are dropped.
 */
package com.tellevan.stellarWiFi.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.util.ACache;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; every caller shares mShortcutList and mAllShortcutLisLiveData, so a
 * local edit made by one flow is seen by the others.
 */
public class ShortcutListDataCenter {
    private static ShortcutListDataCenter instance;
    private final ApiService mApi;
    /**
     * Key under which saveData stores the JSON form of the fetched list and from which
     * getShortcutListCache reads it back.
     */
    private final String KEY_SHORTCUTS_LIST = "KEY_SHORTCUTS_LIST";
    /**
     * In-memory list that the local update methods edit in place; only saveData writes to the disk
     * cache, so later local edits are not persisted.
     */
    List<Shortcuts> mShortcutList = new ArrayList<>();
    private ACache mACache;
    private Gson mGson;
    private MutableLiveData<List<Shortcuts>> mAllShortcutLisLiveData; //用来存放 全部快捷模式的liveData


    private ShortcutListDataCenter() {
        mApi = ApiHelper.apiService();
        mGson = new Gson();
        mACache = ACache.get(StellarApplication.getInstance(), "shortcut_lis.cache");
    }

    /**
     * Double-checked creation; the monitor taken is the AllDeviceDataCenter class object rather
     * than this class.
     */
    public static ShortcutListDataCenter getInstance() {
        if (instance == null) {
            synchronized (AllDeviceDataCenter.class) {//锁住AllDeviceDataCenter
                if (instance == null) {
                    instance = new ShortcutListDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 保证 mAllShortcutLisLiveData 一直存在
     */
    private void tryCreateOneDeviceLiveData() {
        if (mAllShortcutLisLiveData == null) {
            mAllShortcutLisLiveData = new MutableLiveData<>();
        }
    }

    /**
     * Creates the LiveData if needed and starts a network refresh, returning before that fetch has
     * completed.
     */
    public LiveData<List<Shortcuts>> observAllShortcutList() {
        tryCreateOneDeviceLiveData();
        getShortcutsListNet();
        return mAllShortcutLisLiveData;
    }

    /**
     * Returns the same LiveData as observAllShortcutList but without starting a fetch.
     */
    public LiveData<List<Shortcuts>> observAllShortcutList2() {
        tryCreateOneDeviceLiveData();
        return mAllShortcutLisLiveData;
    }

    /**
     * 从网络取得快捷模式列表
     */
    public void getShortcutsListNet() {
        // On success the list is written to memory and disk before being published; on a failed
        // reply or an error a toast is shown and the previous list stays.
        mApi.getAllShortcutList().subscribe(data -> {
            if (data.isOk()) {
                saveData(data.getData());
                // formatShortcuts publishes mShortcutList rather than its arguments; saveData has
                // just set that field to this same list, so the outcome is the same.
                formatShortcuts(data.getData(), AllDeviceDataCenter.getInstance().getALLDevicesCache());
            } else {
                T.showShort(StellarApplication.getInstance(), R.string.get_data_fail);
            }
        }, e -> {
            T.showShort(StellarApplication.getInstance(), e.getMessage() + "  ");
        });
    }

    /**
     * 发布当前的快捷模式列表
     */
    public void formatShortcuts(List<Shortcuts> data, List<DevicesVo> deviceCacheList) {
        postData(mShortcutList);
    }


    private void saveData(List<Shortcuts> data) {
        mShortcutList = data;
        String output = mGson.toJson(data);
        mACache.put(KEY_SHORTCUTS_LIST, output);
    }

    /**
     * Returns the in-memory list when it has entries, otherwise parses the JSON stored by
     * saveData. Gson returns null when nothing is stored. The parsed list is not kept in
     * mShortcutList, so every call made while memory is empty reads the disk again.
     */
    public List<Shortcuts> getShortcutListCache() {
        if (!mShortcutList.isEmpty()) {
            return mShortcutList;
        }
        String input = mACache.getAsString(KEY_SHORTCUTS_LIST);
        Type type = new TypeToken<List<Shortcuts>>() {
        }.getType();
        return mGson.fromJson(input, type);
    }

    /**
     * 提供刷新本地数据
     */
    public void postData(List<Shortcuts> shortcutList) {
        // Only an empty or null list reaches the LiveData here, posted as null; every list, empty
        // or not, is then passed on to DataUtil.
        if (Collection3.isEmptyOrNull(shortcutList)) {
            getInstance().postLiveDataAutomaticChange(null);
        }
        DataUtil.getDataUtil().setShortcut(shortcutList);
    }

    /**
     * 提供刷新本地数据
     */
    public void postLiveDataAutomaticChange(List<Shortcuts> shortcutListLiveData) {
        // Posts are skipped until an observe method has created the LiveData. postValue may be
        // called from any thread, so network callbacks can publish through it.
        if (mAllShortcutLisLiveData == null) {
            return;
        }//不需要判断是否有观察者
        mAllShortcutLisLiveData.postValue(shortcutListLiveData);
    }

    /**
     * 是否显示颜色模式是否打开
     */
    public boolean getColorIsOpen(Shortcuts shortcuts) {
        // A null or empty task list returns false here, which also guarantees the reduce calls
        // below get at least one item, so blockingGet yields a value.
        if (shortcuts == null
                || shortcuts.getTaskList() == null
                || shortcuts.getTaskList().size() == 0) {
            return false;
        }
        //颜色模式下 判断是否有设备在线
        boolean isOnline = Observable.fromIterable(shortcuts.getTaskList()).map(new Function<DevicesTaskVo, Boolean>() {
            @Override
            public Boolean apply(DevicesTaskVo devicesTaskVo) throws Exception {

                if (AllDeviceDataCenter.getInstance().getDeviceByMac(devicesTaskVo.getDeviceMac()) == null) {
                    return false;
                } else {
                    return AllDeviceDataCenter.getInstance().getDeviceByMac(devicesTaskVo.getDeviceMac()).getOnline();
                }

            }
        }).reduce((aBoolean, aBoolean2) -> aBoolean || aBoolean2).blockingGet();
        //直接观察开关状态

        return isOnline ? Observable.fromIterable(shortcuts.getTaskList()).map(devicesTaskVo -> devicesTaskVo.enable).reduce((aBoolean, aBoolean2) -> aBoolean && aBoolean2).blockingGet() : false;
    }

    /**
     * 是否显示倒计时模式 是否打开
     */
    public boolean getTimeIsOpen(Shortcuts shortcuts) {
        if (shortcuts == null
                || shortcuts.getTaskList() == null
                || shortcuts.getTaskList().size() == 0) {
            return false;
        }
        // Countdown mode reads as open as soon as any one task is enabled, with no device checks.
        return Observable.fromIterable(shortcuts.getTaskList()).map(devicesTaskVo -> devicesTaskVo.enable).reduce((aBoolean, aBoolean2) -> aBoolean || aBoolean2).blockingGet();
    }

    /**
     * 添加快捷模式 并且开启任务
     */
    public Single<ResultData<String>> addShortcut(AddShortcutVo addShortcutJSON) {
        // Chains up to three calls: create the shortcut, open it with the returned data as its id,
        // then fetch it to refresh the local list.
        return mApi.addShortcut(addShortcutJSON)
                .flatMap(new Function<ResultData<String>, SingleSource<ResultData<String>>>() {
                    @Override
                    public SingleSource<ResultData<String>> apply(ResultData<String> stringResultData) throws Exception {
                        if (stringResultData.isOk()) {
                            // When opening succeeds, the creation result is passed on so its data
                            // reaches the next step; when opening fails, the open call's result is
                            // passed on instead.
                            return mApi.switchShortcut(stringResultData.getData())
                                    .map(resultData -> resultData.isOk() ? stringResultData : resultData);
                        } else
                            return Single.just(stringResultData);
                    }
                }).flatMap(resultData -> {
                    if (resultData.isOk()) {
                        // The fetch only updates local data. Its result is discarded and any error
                        // from it is turned back into the earlier success, so a failed refresh
                        // never fails the add.
                        return getSingleShortcut(resultData.getData()).map(single -> resultData).onErrorReturnItem(resultData);
                    }
                    return Single.just(resultData);
                });
    }

    /**
     * 删除快捷模式
     */
    public Single<ResultData> deleteShortcut(Shortcuts shortcuts) {
        //关联的定时删除
        return TaskListDataCenter.getInstance().deleteTaskList(shortcuts.getTaskList()).flatMap(booleen -> {
            if (booleen.contains(false)) {
                // Throwing inside flatMap makes the returned Single fail with this message instead
                // of emitting a ResultData.
                throw new IllegalArgumentException(StellarApplication.getInstance().getString(R.string.delete_fail));
            }
            //删除快捷模式
            return ApiHelper.apiService().deleteShortcut(shortcuts.getId()).map(resultData -> {
                if (resultData.isOk()) {
                    // Local removal and publishing happen only after the server confirms; the disk
                    // cache is left as it is.
                    deleteShortcutLocal(shortcuts);
                }
                return resultData;
            });
        });

    }

    public Single<ResultData> changeShortcutsNaneIcon(Shortcuts shortcut, AddShortcutVo addShortcutVo) {
        // openShortcut runs only when the change call succeeds; the open result then decides
        // whether the local name and icon are updated.
        return changeShortcut(shortcut, addShortcutVo).flatMap(booleen -> {
            if (!booleen.isOk()) {
                return Single.just(booleen);
            }
            return openShortcut(shortcut.getId());
        }).map(resultData -> {
            if (resultData.isOk()) {
                // Sets name and icon on the caller's object and replaces or appends it in
                // mShortcutList, without calling postData.
                changeShortcutsNaneIconLocal(shortcut, addShortcutVo);
            }
            return resultData;
        });
    }

    //修改快捷栏图标、名字的 接口
    public Single<ResultData> changeShortcut(Shortcuts shortcut, AddShortcutVo addShortcutVo) {
        return ApiHelper.apiService().changeShortcut(shortcut.getId(), addShortcutVo);

    }


    /**
     * 取得单个快捷模式
     */
    public Single<ResultData<Shortcuts>> getSingleShortcut(String shortcutId) {
        return mApi.getSingleShortcut(shortcutId)
                .map(new Function<ResultData<Shortcuts>, ResultData<Shortcuts>>() {
                    @Override
                    public ResultData<Shortcuts> apply(ResultData<Shortcuts> data) throws Exception {
                        // changeShortcutLocal returns false only for null data, so any successful
                        // reply carrying a shortcut is merged into mShortcutList and published.
                        if (data.isOk() && changeShortcutLocal(data.getData())) {
                            postData(mShortcutList);
                        }
                        return data;
                    }
                });
    }

    public Single<ResultData> openOrCloseCollorShortcut(Shortcuts shortcuts) {
        // When the color shortcut counts as open, closing it means switching off each task's
        // device directly; otherwise the shortcut is opened on the server.
        if (getColorIsOpen(shortcuts)) {
            ArrayList<DevicesVo> closeListVo = new ArrayList<>();
            for (DevicesTaskVo deviceTaskVo : shortcuts.getTaskList()) {
                closeListVo.add(AllDeviceDataCenter.getInstance().getDeviceByMac(deviceTaskVo.getDeviceMac()));
            }
            return AllDeviceDataCenter.getInstance()
                    .setDevicesSwitchOnOff(closeListVo, false)
                    .map(new Function<Boolean, ResultData>() {
                        @Override
                        public ResultData apply(Boolean aBoolean) throws Exception {
                            // The Boolean outcome is wrapped as a ResultData with code 0 for true
                            // and 110 for false; this path leaves mShortcutList unchanged.
                            ResultData data = new ResultData();
                            data.setCode(0);
                            if (aBoolean == false) {
                                data.setCode(110);
                            }
                            return data;
                        }
                    });//关闭调接口
        } else {
            return mApi.switchShortcut(shortcuts.getId()).map(data -> {
                if (data.isOk()) {
                    // After a successful open, each task's target state is copied onto its device
                    // and saved through AllDeviceDataCenter.
                    setLocalDataAfterOpenShortcutColor(shortcuts);
                }
                return data;
            });
    }
    }

    public Single<ResultData> openOrCloseTask(Shortcuts shortcuts) {
        // any emits true if some task is enabled, which closes the shortcut; if none is enabled,
        // or the task list is empty, the shortcut is opened.
        return Observable.fromIterable(shortcuts.getTaskList())
                .any(devicesTaskVo -> devicesTaskVo.enable).flatMap(booleen -> {
                    if (!booleen) {
                        return switchShortcut(shortcuts);//打开
                    } else {
                        return closeShortcut(shortcuts);//关闭
                    }
                });
    }

    /**
     * 打开快捷模式再设置本地缓存
     */
    public Single<ResultData> switchShortcut(Shortcuts shortcuts) {
        // On success all tasks are marked enabled locally and countdown tasks get their times set;
        // see setShortcuts.
        return openShortcut(shortcuts.getId()).map(resultData -> {
            if (resultData.isOk()) {
                setShortcuts(shortcuts, true);
            }
            return resultData;
        });
    }

    private Single<ResultData> openShortcut(String shortcutId) {
        return mApi.switchShortcut(shortcutId);
    }

    /**
     * 关闭快捷模式
     */
    public Single<ResultData> closeShortcut(Shortcuts shortcuts) {
        // On success all tasks are marked disabled locally and the stored entry with the same id
        // is replaced and published.
        return mApi.closeShortcut(shortcuts.getId()).map(resultData -> {
            if (resultData.isOk()) {
                setShortcuts(shortcuts, false);
            }
            return resultData;
        });
    }

    /**
     * 删除列表中的一条
     */
    private void deleteShortcutLocal(Shortcuts shortcuts) {
        // Removes only the first entry with the same id and then publishes; if no entry matches,
        // nothing is published.
        if (mShortcutList.size() == 0)
            return;
        for (int i = 0; i < mShortcutList.size(); i++) {
            if (shortcuts.getId().equals(mShortcutList.get(i).getId())) {
                mShortcutList.remove(i);
                postData(mShortcutList);
                return;
            }
        }
    }


    private void changeShortcutsNaneIconLocal(Shortcuts shortcuts, AddShortcutVo addShortcutVo) {
        shortcuts.setName(addShortcutVo.getName());
        shortcuts.setIconId(addShortcutVo.getIconId());
        changeShortcutLocal(shortcuts);
    }

    /**
     * Replaces the entry with the same id, otherwise appends it; returns false only for null
     * input. The empty-list branch gives the same result as appending.
     */
    private boolean changeShortcutLocal(Shortcuts input) {
        if (input == null) {
            return false;
        }
        if (mShortcutList.size() == 0) {
            mShortcutList.add(input);
            return true;
        } else {
            for (int i = 0; i < mShortcutList.size(); i++) {
                if (input.getId().equals(mShortcutList.get(i).getId())) {
                    mShortcutList.set(i, input);
                    return true;
                }
            }
            mShortcutList.add(input);
            return true;
        }
    }

    /**
     * 设置打开或关闭快捷模式后，本地内存中，快捷模式的数据
     */
    private void setShortcuts(Shortcuts shortcut, boolean isOpen) {
        // 设置所有的TaskList 的开启状态

        Observable.fromIterable(shortcut.getTaskList()).forEach(taskVo -> {
            // forEach runs synchronously here, so every flag is set before setShortcutList
            // publishes the shortcut.
            taskVo.enable = isOpen;
            // Countdown tasks have taskType 3; their countdown is multiplied by 60, so 5 gives
            // 300, and that value is passed to setCountdownEndTime.
            if (taskVo.getTaskType() == 3) {//倒计时任务
                int second = taskVo.getCountdown() * 60;
                taskVo.setCountdownEndTime(second);
            }
        });
        // 修改缓存里这个数据
        setShortcutList(shortcut);
    }

    /**
     * 设置快捷模式到本地
     */
    private void setShortcutList(Shortcuts shortcut) {
        // If the id is not in mShortcutList, the changed shortcut is neither stored nor published.
        for (int i = 0; i < mShortcutList.size(); i++) {
            if (shortcut.getId().equals(mShortcutList.get(i).getId())) {
                mShortcutList.set(i, shortcut);
                postData(mShortcutList);
                break;
            }
        }
    }

    /**
     * 打开颜色模式的快捷栏 修改调整产品的状态
     */
    private void setLocalDataAfterOpenShortcutColor(Shortcuts shortcut) {
        // Tasks whose device is unknown are skipped. The task's own DevicesStatus gets a tag
        // derived from itself, is marked switched on, and is set as the device's parameter before
        // the device is saved.
        for (DevicesTaskVo taskVo : shortcut.getTaskList()) {
            DevicesVo deviceByMac = AllDeviceDataCenter.getInstance().getDeviceByMac(taskVo.getDeviceMac());
            if (deviceByMac == null) {
                continue;
            }
            DevicesStatus parameter = taskVo.getDevicesStatus();
            parameter.setTag(MyConfig.Tag.getTagByShortcutTask(parameter));
            parameter.setSwitcher(true);
            deviceByMac.setParameter(parameter);
            AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(deviceByMac);
        }
    }

    /**
     * 刷新颜色模式 checkbox 状态
     */
    private List<Shortcuts> refreshColorSwitchNet(List<Shortcuts> listShortcut, List<DevicesVo> alldevice) {
        // Recomputes the enable flag of each task in color-mode shortcuts (type 1) against the
        // given device list, editing listShortcut in place; a null device list returns the input
        // unchanged.
        if (listShortcut == null) return null;
        if (alldevice == null) return listShortcut;

        for (int i = 0; i < listShortcut.size(); i++) {
            Shortcuts shortcut = listShortcut.get(i);
            if (shortcut.getType() == 1) {//颜色模式
                for (int j = 0; j < shortcut.getTaskList().size(); j++) {
                    DevicesTaskVo deviceV = shortcut.getTaskList().get(j);
                    if (deviceV == null) {
                        continue;
                    }
                    DevicesVo device = getDeviceByMac(deviceV.getDeviceMac(), alldevice);
                    if (device != null) {
                        DevicesStatus realDevice = device.getParameter();
                        DevicesStatus newDevice = deviceV.getDevicesStatus();
                        // Reset to false, then set true only if the device is switched on and is
                        // either offline or showing the same settings as the task. Example: a
                        // device that is on, online, tag 2, with the task's brightness and color
                        // temperature gives true; a switched-off device always gives false.
                        listShortcut.get(i).getTaskList().get(j).enable = false;
                        if (realDevice.getSwitcher()) {//打开状态才进行比较
                            if (device.getOnline() == false) {//不在线
                                listShortcut.get(i).getTaskList().get(j).enable = true;
                            } else {//比较参数
                                if (compareDeviceStatus(realDevice, newDevice)) {
                                    listShortcut.get(i).getTaskList().get(j).enable = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return listShortcut;
    }

    /**
     * 比较设备的属性是否相等
     */
    private boolean compareDeviceStatus(DevicesStatus realDevice, DevicesStatus newDevice) {
        // Brightness must match first; then the device's tag picks what else is compared: 3
        // compares scene and speed, 2 the color temperature, 1 the red, green and blue values. Any
        // other tag, or a null status, gives false.
        if (realDevice != null && newDevice != null) {
            if (realDevice.getBright() == newDevice.getBright()) {//亮度相等
                //效果
                if (realDevice.getTag() == 3 && newDevice.getScene() != null && (newDevice.getScene().equals(realDevice.getScene())) && newDevice.getSpeed().equals(realDevice.getSpeed())) {
                    return true;
                }
                //色温
                if (realDevice.getTag() == 2 && newDevice.getCct() != null && (realDevice.getCct().equals(newDevice.getCct()))) {
                    return true;
                }

                //彩色
                if ((realDevice.getTag() == 1) && (realDevice.getR().equals(newDevice.getR()))
                        && (realDevice.getB().equals(newDevice.getB()))
                        && (realDevice.getG().equals(newDevice.getG()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static DevicesVo getDeviceByMac(String mac, List<DevicesVo> listV) {
        if (listV == null) {
            return null;
        }
        for (DevicesVo el : listV) {
            // Linear scan; the first device with an equal mac is returned, and null comes back for
            // a null list or when nothing matches.
            if (el.getMac().equals(mac)) {
                return el;
            }
        }
        return null;
    }

    public void clear() {
        // Clears only the disk cache; mShortcutList and the LiveData keep their current contents.
        mACache.clear();
    }
}
