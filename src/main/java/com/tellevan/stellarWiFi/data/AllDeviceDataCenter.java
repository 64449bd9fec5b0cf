/*
 * Keeps the device list in three places kept in step: an in-memory list, a JSON copy in an ACache
 * file under KEY_ALL_DEVICE, and a LiveData for observers. A server fetch on the io scheduler
 * replaces the memory list when the result code is 0, writes it to the cache and posts the list.
 * Single-device, batch and delete updates edit the memory list, then rewrite the cache and post
 * again. The LiveData is only created by the observe methods; until then posts are skipped and
 * only memory and cache change.
 */
package com.tellevan.stellarWiFi.data;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gcssloop.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.ACache;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.vo.AddDeviceVo;
import com.tellevan.stellarWiFi.vo.CancelSharedDevices;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * LiveData 模式管理的数据中心，请通过此中心来操作每个设备的数据
 */
public class AllDeviceDataCenter {
    private static AllDeviceDataCenter instance;

    public static AllDeviceDataCenter getInstance() {
        if (instance == null) {
            synchronized (AllDeviceDataCenter.class) {
                if (instance == null) {
                    instance = new AllDeviceDataCenter();
                }
            }
        }
        return instance;
    }

    private final static String KEY_ALL_DEVICE = "KEY_ALL_DEVICESINFO_DATA";

    private Gson mGson;
    private ApiService mApi;
    private ACache mACache;

    //从服务器获取设备列表
    @SuppressLint("CheckResult")
    public LiveData<List<DevicesVo>> observAllDevice() {
        // The LiveData must exist before the fetch starts, or the fetched result would be skipped
        // by setDevicesLiveData.
        tryCreateDeviceLiveData();
        getAllDevices();
        return mAllDeviceLiveData;
    }

    public LiveData<List<DevicesVo>> observAllDevice2() {
        // Starts no fetch; observers get whatever value was last posted.
        tryCreateDeviceLiveData();
        return mAllDeviceLiveData;
    }

    private AllDeviceDataCenter() {
        Logger.maskThis(false);
        mGson = new Gson();
        mApi = ApiHelper.apiService();
        // All device data lives in its own cache file, so clear() wipes only this center's
        // entries.
        mACache = ACache.get(StellarApplication.getInstance(),
                "alldevice_datacenter.cache");
    }

    private MutableLiveData<List<DevicesVo>> mAllDeviceLiveData;

    /**
     * 从网络获取设备列表
     */
    public void getAllDevices() {
        // onAllDeviceLoaded runs inside the map step first, so memory and cache are updated before
        // this subscriber posts the returned list.
        getAllDevices2().subscribe(this::setDevicesLiveData, this::onError);
    }

    public Single<List<DevicesVo>> getAllDevices2() {
        // The map step runs on the io thread and applies onAllDeviceLoaded once for every
        // subscription, so each caller that subscribes also refreshes memory, cache and LiveData.
        return mApi.getAllDevices()
                .subscribeOn(Schedulers.io())
                .map(resultData -> {
                    onAllDeviceLoaded(resultData);
                    return resultData.getData();
                });
    }

    private void onAllDeviceLoaded(ResultData<List<DevicesVo>> data) {
        // A code of 0 counts as success; any other code posts null and logs the server message.
        if (data.getCode() == 0) {
            setDataDevices(data.getData());
        } else {
            setDevicesLiveData(null);
            Logger.e("shared load failed : " + data.getMsg());
        }
    }

    /**
     * 内存中的设备列表集合
     */
    List<DevicesVo> mALLDeviceData = new ArrayList<>();

    /**
     * 设置设备列表数据并写入缓存
     *
     * @param data
     */
    private void setDataDevices(List<DevicesVo> data) {
        // Expects a non-null list; the memory list is replaced in place rather than reassigned, so
        // references handed out by getALLDevicesCache stay current.
        mALLDeviceData.clear();
        mALLDeviceData.addAll(data);
        saveCacheAllDeviceData(data);
    }

    private void tryCreateDeviceLiveData() {
        if (mAllDeviceLiveData == null) {
            mAllDeviceLiveData = new MutableLiveData<>();
        }
    }

    private void saveCacheAllDeviceData(List<DevicesVo> data) {
        if (data == null || data.size() == 0) {
            // A null or empty list is stored as an empty string and posted as null, so observers
            // see null rather than an empty list.
            mACache.put(KEY_ALL_DEVICE, "");
            setDevicesLiveData(null);
        } else {
            String alldata = mGson.toJson(data);
            mACache.put(KEY_ALL_DEVICE, alldata);
            setDevicesLiveData(data);
        }
    }

    private void onError(Throwable error) {
        // Network or mapping failures post null to observers, the same as a non-zero result code.
        setDevicesLiveData(null);
        error.printStackTrace();
    }

    private List<DevicesVo> loadCacheALLDeviceData() {
        try {
            String data = mACache.getAsString(KEY_ALL_DEVICE);
            Type typeList = new TypeToken<List<DevicesVo>>() {
            }.getType();
            // Any failure while reading or parsing is logged, and the method returns null.
            List<DevicesVo> list = mGson.fromJson(data, typeList);
            return list;
        } catch (Exception e) {
            Logger.e("cache load failed");
            return null;
        }
    }

    /**
     * 更新设备列表数据
     *
     * @param data
     */
    private void setDevicesLiveData(List<DevicesVo> data) {
        // A no-op until an observe method has created the LiveData.
        if (mAllDeviceLiveData == null) return;
        DataUtil.setDevicesSort(data);
        // postValue may be called from the io thread; if several posts come before the main thread
        // runs, observers receive only the last one.
        mAllDeviceLiveData.postValue(data);
    }

    /**
     * 获取本地的设备列表
     */
    public List<DevicesVo> getALLDevicesCache() {
        // When the memory list is empty it is first filled from the disk cache, then returned.
        if (mALLDeviceData.isEmpty()) {
            // Returns the center's own list object, so callers that change it change the shared
            // state that the next save writes to the cache.
            List<DevicesVo> cached = loadCacheALLDeviceData();
            if (cached != null) mALLDeviceData.addAll(cached);
        }
        if (mALLDeviceData != null) return mALLDeviceData;
        return loadCacheALLDeviceData();
    }

    /**
     * 更新单个设备的数据
     *
     * @param data
     */
    public void saveOneDeviceLiveData(DevicesVo data) {
        // OneDeviceDataCenter is told first, but only when this device is the one it currently
        // holds.
        postOneDeviceDataCenter(data);

        // Only the first entry with the same MAC is replaced; if none matches, the list stays the
        // same but is still rewritten to the cache and posted.
        for (int i = 0; i < mALLDeviceData.size(); i++) {
            if (mALLDeviceData.get(i).getMac().equals(data.getMac())) {
                mALLDeviceData.set(i, data);
                break;
            }
        }
        saveCacheAllDeviceData(mALLDeviceData);
    }

    private void postOneDeviceDataCenter(DevicesVo data) {
        if (OneDeviceDataCenter.getInstance().devicesIsmDevices(data)) {
            OneDeviceDataCenter.getInstance().postData(data);
        }
    }

    /**
     * 用新的设备数据替换列表中 mac 相同的设备
     *
     * @param devicesList
     */
    public void saveDevicesLiveData(List<DevicesVo> devicesList) {
        List<DevicesVo> mAllDeviceCache = getALLDevicesCache();
        if (mAllDeviceCache != null) {
            // Each cached entry is compared with every incoming device, so a later duplicate MAC
            // in devicesList wins; incoming devices that are not already cached are not added. For
            // example, cache [A, B] with input [B'] gives [A, B'].
            for (int i = 0; i < mAllDeviceCache.size(); i++) {
                for (int j = 0; j < devicesList.size(); j++) {
                    if (mAllDeviceCache.get(i).getMac().equals(devicesList.get(j).getMac())) {
                        mAllDeviceCache.set(i, devicesList.get(j));
                    }
                }
            }
        }
        saveCacheAllDeviceData(mAllDeviceCache);
    }

    /***
     * 根据mac地址获取设备
     * @param mac
     * @return
     */
    public DevicesVo getDeviceByMac(String mac) {
        List<DevicesVo> data = getALLDevicesCache();
        if (data != null) {
            // Returns the first device whose MAC equals the argument, or null when none does.
            for (DevicesVo device : data) {
                if (device.getMac().equals(mac)) {
                    return device;
                }
            }
        }
        return null;
    }

    public void setAllDeviceSwitchOnOff(ArrayList<DevicesVo> mDeviceList, boolean isOnOff) {
        // The result is subscribed to and discarded.
        setDevicesSwitchOnOff(mDeviceList, isOnOff).subscribe();
    }

    public Single<Boolean> setDevicesSwitchOnOff(ArrayList<DevicesVo> mDeviceList, boolean isOnOff) {
        // flatMap sends all switch requests at once and collects one boolean for each reply. The
        // result is true if at least one device succeeded: replies [false, true, false] give true,
        // and an empty device list gives false. An error from any request ends the Single with
        // that error.
        return Observable.fromIterable(mDeviceList)
                .flatMap(deviceVo -> OneDeviceDataCenter.getInstance().setSwitchOnOff(deviceVo, isOnOff).toObservable())
                .map(res -> res.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, b) -> list.add(b))
                .map(successCount -> {
                    if (successCount.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    public Single<Boolean> deleteDevice(DevicesVo deviceVo) {
        // Owners of an online device reset it first, owners of an offline device delete it
        // directly, and non-owners only cancel the share they received.
        if (deviceVo.isOwner) {
            if (deviceVo.getOnline()) {
                return Single.create(emitter -> {
                    ApiHelper.apiService().reset(deviceVo.getMac())
                            .subscribe(data -> {
                                        // Deletion goes ahead whether the reset succeeds or fails.
                                        deleteDeviceNet2(deviceVo, emitter);
                                    }
                                    , e -> {
                                        deleteDeviceNet2(deviceVo, emitter);
                                    });
                });
            } else {
                return deleteDeviceNet(deviceVo);
            }
        } else {
            return ShareDeviceDataCenter.getInstance().cancelReceivedSharedDevices(deviceVo.getMac());
        }
    }

    public Single<Boolean> deleteDeviceNet(DevicesVo deviceVo) {
        return ApiHelper.apiService().deleteDevice(deviceVo.getMac())
                .map(data -> {
                    // Only a code of 0 also removes the device from the local list and cache.
                    if (data.getCode() == 0) {
                        deleteDevicesCache(deviceVo.getMac());
                        return true;
                    }
                    return false;
                });
    }

    public void deleteDeviceNet2(DevicesVo deviceVo, SingleEmitter<Boolean> singleEmitter) {
        deleteDeviceNet(deviceVo).subscribe(data -> {
            // Emits the result of deleteDeviceNet, which is false for a non-zero code.
            singleEmitter.onSuccess(data);
        }, e -> singleEmitter.onError(e));

    }

    public Single<Boolean> cancelSharedDevices(String sid, String mac) {
        return ApiHelper.apiService().cancelSharedDevices(new CancelSharedDevices(sid, mac))
                .map(data -> {
                    if (data.getCode() == 0) {
                        return true;
                    }
                    return false;
                });
    }

    public Single<Boolean> cancelReceivedSharedDevices(String mac) {
        // The current user's id is used as the sid, unlike cancelSharedDevices, which takes the
        // sid from the caller.
        String sid = UserInfoDataCenter.getInstance().getUserInfo().getId();
        return ApiHelper.apiService().cancelSharedDevices(new CancelSharedDevices(sid, mac))
                .map(data -> {
                    if (data.getCode() == 0) {
                        return true;
                    }
                    return false;
                });
    }

    /**
     * 移除本地list数据，同时更新到缓存中
     *
     * @param mac
     */
    public void deleteDevicesCache(String mac) {
        List<DevicesVo> devicesVos = getALLDevicesCache();
        // Removes only the first entry with a matching MAC, then rewrites the cache and posts the
        // shortened list.
        for (int i = 0; i < devicesVos.size(); i++) {
            if (devicesVos.get(i).getMac().equals(mac)) {
                devicesVos.remove(i);
                break;
            }
        }
        saveCacheAllDeviceData(devicesVos);
    }

    /**
     * 添加设备
     *
     * @param data
     */
    public Single<ResultData> addDevices(AddDeviceVo data) {
        // Passes the server result through unchanged; the local list is not updated here.
        return ApiHelper.apiService().addDevices(data).map(resultData -> resultData);
    }

    public void clear() {
        // Clears the disk cache, the memory list and the LiveData.
        mACache.clear();
        mALLDeviceData.clear();
        // Posts null only if the LiveData has been created.
        setDevicesLiveData(null);
    }

}
