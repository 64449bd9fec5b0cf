/*
 * Holds sharing data in both directions. Devices the user shared out are fetched from the server
 * into one LiveData, and devices shared to the user are regrouped by owner from
 * AllDeviceDataCenter's device list into another. Both paths call findUser for each user id
 * involved. Its replies fill a user map that is written to a cache file on every addition and read
 * back in the constructor, so getUserNameById can answer with names from earlier runs.
 * addShareDevice and the cancel methods send a change and then reload the matching list.
 */
package com.tellevan.stellarWiFi.data;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gcssloop.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellevan.stellarWiFi.activity.share_device.bean.ShareUserBean;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.ACache;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.vo.AddSharedDevicesVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.SharedDevicesVo;
import com.tellevan.stellarWiFi.vo.UserVo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ShareDeviceDataCenter {

    private static ShareDeviceDataCenter instance;

    /**
     * Keyed by user id; writes go through synchronized addUser and reads through synchronized
     * getUserNameById.
     */
    private Map<String, UserVo> mSharedUsers = new HashMap<>();    // 所有与自己分享有关的用户
    private Gson mGson;
    private ACache mACache;
    private MutableLiveData<List<SharedDevicesVo>> mSharedDeviceLiveData;
    private MutableLiveData<List<Object>> mReceiveDeviceLiveData;
    private ApiService mApi;


    private ShareDeviceDataCenter(Context context) {
        Logger.maskThis(false);
        mGson = new Gson();
        mApi = ApiHelper.apiService();
        mACache = ACache.get(StellarApplication.getInstance(), "SharedUserInfo.cache");
        // Loading the cache here lets names resolve before any network reply arrives.
        loadUserCache();
    }

    public static ShareDeviceDataCenter getInstance() {
        if (instance == null) {
            synchronized (ShareDeviceDataCenter.class) {
                if (instance == null) {
                    instance = new ShareDeviceDataCenter(StellarApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 获取分享设备列表
     */
    public LiveData<List<SharedDevicesVo>> observerSharedDevice() {
        if (mSharedDeviceLiveData == null) {
            mSharedDeviceLiveData = new MutableLiveData<>();
        }
        // Every call starts a new fetch, even when the LiveData already exists.
        loadSharedDeviceData();
        return mSharedDeviceLiveData;
    }

    /**
     * 分享给别人的设备列表加载（自己分给别人）
     */
    @SuppressLint("CheckResult")
    public void loadSharedDeviceData() {
        mApi.getSharedDevices()
                .subscribeOn(Schedulers.io())
                .map(data -> loadUserInfo(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isOk()) {
                        mSharedDeviceLiveData.postValue(data.getData());
                    } else {
                        // A non-ok reply and an error both post null, so observers must read null
                        // as failure.
                        mSharedDeviceLiveData.postValue(null);
                    }

                }, e -> {
                    mSharedDeviceLiveData.postValue(null);
                });
    }

    /**
     * 加载分享给别人的设备列表所涉及的用户信息（自己共享给别人）
     *
     * @param data 从服务器中获取到的所有分享给别人的设备
     * @return 返回输入类型的传递结果
     */
    private ResultData<List<SharedDevicesVo>> loadUserInfo(ResultData<List<SharedDevicesVo>> data) throws Exception {
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            return data;
        }
        // The set makes each user fetched once, so three devices shared to two users start two
        // requests. The lookups are asynchronous, so the list is returned before the names arrive.
        Set<String> ids = new HashSet<>();
        for (SharedDevicesVo i : data.getData()) {
            ids.add(i.getUserId());
        }
        for (String userId : ids) {
            findUser(userId);
        }
        return data;
    }

    /**
     * 独立查找一个用户信息
     */
    @SuppressLint("CheckResult")
    private void findUser(String userId) {
        mApi.getUserInfo(userId)
                .subscribe(data -> {
                    // A reply without data is ignored and errors are dropped, so that user's name
                    // stays unresolved.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    addUser(userId, data.getData());
                }, e -> {
                });
    }

    private synchronized void addUser(String userId, UserVo user) {
        if (TextUtils.isEmpty(userId))
            return;
        mSharedUsers.put(userId, user);
        // Each addition rewrites the whole map to the cache.
        saveUserCache();
    }

    /**
     * 加载共享设备涉及的用户信息的缓存（自己共享给别人）
     */
    private void loadUserCache() {
        String cache = mACache.getAsString("CacheUser");
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        Type type = new TypeToken<Map<String, UserVo>>() {
        }.getType();
        Map<String, UserVo> users = mGson.fromJson(cache, type);
        // The cached map replaces the in-memory contents rather than merging with them.
        mSharedUsers.clear();
        mSharedUsers.putAll(users);
    }

    /**
     * 保存用户信息缓存（自己共享给别人）
     */
    private void saveUserCache() {
        String cache = mGson.toJson(mSharedUsers);
        mACache.put("CacheUser", cache);
    }

    /**
     * 根据用户id查找用户名（自己共享给别人）
     */
    public synchronized String getUserNameById(String userId) {
        if (TextUtils.isEmpty(userId)) {
            // An empty id gives "Unknown", while an id whose user has not been fetched yet gives
            // an empty string.
            return "Unknown";
        }
        UserVo user = mSharedUsers.get(userId);
        if (user == null) {
            return "";
        }else {
            return user.getNickname();
        }
    }

    // 以下与共享给自己的设备有关（别人分给自己）----------------------------------------------------------------------


    /**
     * 用户共享给（别人共享给自己）的设备列表
     */
    public LiveData<List<Object>> observerReceivedData(LifecycleOwner owner) {
        tryCreateReceivedLiveData();
        // Each call registers another observer bound to the owner's lifecycle.
        loadReceivedDevice(owner);
        return mReceiveDeviceLiveData;
    }

    public void loadReceivedDevice() {
        // Only asks AllDeviceDataCenter to load all devices; any regrouping comes from the
        // observer registered in the overload that takes an owner.
        AllDeviceDataCenter.getInstance().getAllDevices();
    }

    /**
     * 从所有设备中获得各个共享的设备（分享给自己——别人分享给自己）
     */
    private void loadReceivedDevice(LifecycleOwner owner) {
        AllDeviceDataCenter.getInstance().observAllDevice().observe(owner, list -> {
            if (list == null || list.size() == 0) {
                mReceiveDeviceLiveData.postValue(null);
                return;
            }
            // The TreeMap keeps owners sorted by id.
            Map<String, List<DevicesVo>> deviceMap = new TreeMap<>();
            for (DevicesVo i : list) {
                // Own devices, and devices with no owner id, are not received shares and are
                // skipped.
                if (i.isOwner || TextUtils.isEmpty(i.getOwner())) {
                    continue;
                }
                List<DevicesVo> shareList = deviceMap.get(i.getOwner());
                if (shareList == null) {
                    shareList = new ArrayList<>();
                    deviceMap.put(i.getOwner(), shareList);
                }
                shareList.add(i);
            }
            // The result is flattened as a header followed by that owner's devices. For example,
            // devices A(u2), B(u1) and C(u2) give [u1 header, B, u2 header, A, C].
            List<Object> data = new ArrayList<>();
            Set<String> keys = deviceMap.keySet();
            for (String k : keys) {
                ShareUserBean user = new ShareUserBean(k, false);
                // Starts a name lookup for the owner so the header can show a name once it
                // arrives.
                findUser(k);
                data.add(user);
                data.addAll(deviceMap.get(k));
            }
            mReceiveDeviceLiveData.postValue(data);
        });
    }

    private void tryCreateReceivedLiveData() {
        if (mReceiveDeviceLiveData == null) {
            mReceiveDeviceLiveData = new MutableLiveData<>();
        }
    }


    /**
     * 获得可以分享给别人的设备（自己的设备，不是共享得来）
     */
    @Nullable
    public List<DevicesVo> getCanShareDevices() {
        // Reads the current value without fetching, so the result is null until a device list has
        // been loaded.
        List<DevicesVo> all_device = AllDeviceDataCenter.getInstance().observAllDevice().getValue();
        Logger.e("all_device = " + null);
        if (all_device != null && all_device.size() != 0) {
            List<DevicesVo> data = new ArrayList<>();
            for (DevicesVo i : all_device) {
                // Only owned devices can be shared; if none are owned, an empty list is returned,
                // not null.
                if (i.isOwner) {
                    data.add(i);
                }
            }
            return data;
        }
        return null;
    }

    /**
     * 添加一个分享
     *
     * @param account     邮箱/手机号
     * @param countryCode 手机区号
     * @param devices     分享的设备
     */
    @SuppressLint("CheckResult")
    public Observable<Boolean> addShareDevice(String account, String
            countryCode, List<DevicesVo> devices) {
        // The request starts when this method is called, not on subscribe. Invalid input is
        // reported to the subscriber as false. The answer waits for the subscriber, which may come
        // after it.
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        Observable<Boolean> observable = new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                // The subscriber is attached to the subject first. On invalid input it also gets
                // false and completion directly, because no request will ever complete the
                // subject.
                answer.subscribe(observer);
                if (checkShareInfoFailed(account, countryCode, devices)) {
                    safeCallback(observer, false);
                }
            }
        };
        // Invalid input returns here without sending any request.
        if (checkShareInfoFailed(account, countryCode, devices)) {
            return observable;
        }
        List<String> macs = new ArrayList<>();
        for (DevicesVo device : devices) {
            macs.add(device.getMac());
        }
        AddSharedDevicesVo vo = new AddSharedDevicesVo();
        vo.setDevices(macs);
        // Email is tested before phone, in the same order as checkShareInfoFailed.
        if (RegularUtil.checkEmail(account)) {
            vo.setEmail(account);
        } else if (RegularUtil.checkMobileNumber(account, countryCode)) {
            vo.setPhoneNumber(account);
            vo.setCountryCode(countryCode);
        }
        mApi.addSharedDevices(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Sending the result completes the subject, so current and later subscribers
                    // both receive it; the shared list is then reloaded.
                    safeCallback(answer, data.isOk());
                    observerSharedDevice();
                }, e -> {
                    // Request errors reach subscribers as onError.
                    safeError(answer, e);
                });
        return observable;
    }

    /**
     * 检查分享信息
     *
     * @param account     邮箱/手机号
     * @param countryCode 手机区号
     * @param devices     需要分享的设备列表
     * @return 分享信息是否有误
     */
    private boolean checkShareInfoFailed(String account, String countryCode, List<DevicesVo> devices) {
        // Returns true for invalid input: empty devices fail, a valid email passes, and anything
        // that is neither email nor phone fails.
        if (devices == null || devices.size() == 0) {
            return true;
        }
        if (RegularUtil.checkEmail(account)) {
            return false;
        }
        if (RegularUtil.checkMobileNumber(account, countryCode)) {
            // A valid phone number still fails when the country code is empty.
            return TextUtils.isEmpty(countryCode);
        }
        return true;
    }

    /**
     * 取消一个设备分享，并重新加载已分享列表
     */
    public Single<Boolean> cancelSharedDevices(String userId, String deviceId) {
        return AllDeviceDataCenter.getInstance()
                .cancelSharedDevices(userId, deviceId)
                .subscribeOn(Schedulers.io())
                .map(b -> {
                    // The shared list is reloaded whatever the boolean result; this runs on the io
                    // thread, before the result moves to the main thread.
                    loadSharedDeviceData();
                    return b;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消接受某一类的分享
     */
    public Single<Boolean> cancelReceivedSharedDevices(String ownerId) {
        return AllDeviceDataCenter.getInstance()
                .cancelReceivedSharedDevices(ownerId)
                .subscribeOn(Schedulers.io())
                .map(b -> {
                    // Triggers a reload of received devices whatever the result, before the result
                    // moves to the main thread.
                    loadReceivedDevice();
                    return b;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> void safeCallback(Observer<T> observer, T data) {
        if (observer == null) {
            return;
        }
        observer.onNext(data);
        // onComplete right after onNext is what makes an AsyncSubject release its value.
        observer.onComplete();
    }

    private <T> void safeError(Observer<T> observer, Throwable e) {
        if (observer == null) {
            return;
        }
        observer.onError(e);
    }

    public void clear() {
        // Empties only the cache file; the in-memory user map and both LiveData objects keep their
        // contents.
        mACache.clear();
    }
}
