/*
 * Keeps the signed-in user's profile as Gson JSON in a disk cache, mirrors it in a static UserVo
 * field and publishes it through a lazily created LiveData. getUserInfo reloads that field from
 * disk on every call. Each setter edits the field and writes it back through saveCacheUserInfo,
 * which also posts it. Login hashes the password and sends either email or phone credentials; on
 * success it stores the account, the profile, a password value and a logged-in flag, each as its
 * own cache entry.
 */
package com.tellevan.stellarWiFi.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.util.ACache;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.PasswordUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.vo.LoginInfoVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.UserVo;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

/**
 * 用户信息的数据中心
 */

public class UserInfoDataCenter {
    /**
     * The flag is stored as this key's own text, and isLogined compares against it. Any other
     * value, including the empty string or a missing entry, reads as logged out.
     */
    private static final String isLoginedKey = "isLogined";

    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    private static final String MIMAKEY = "KEY_USER_MIMA";
    private static final String mAccountKey = "mAccount";
    private static UserInfoDataCenter instance;
    private MutableLiveData<UserVo> mUserInfoLiveData;
    /**
     * Static and shared by all callers. Because getUserInfo overwrites it from disk on each call,
     * edits made here without saving are lost on the next read.
     */
    private static UserVo mUserData;
    private final Gson mGson;
    private final ApiService mApi;
    private ACache mACache;

    private UserInfoDataCenter() {
        mGson = new Gson();
        mApi = ApiHelper.apiService();
        mACache = ACache.get(StellarApplication.getInstance(), "user_info.cache");
        // Loads the cached profile so that mUserData is non-null before any setter runs.
        getUserInfo();
    }

    public static UserInfoDataCenter getInstance() {
        if (instance == null) {
            synchronized (AllDeviceDataCenter.class) {
                if (instance == null) {
                    instance = new UserInfoDataCenter();
                }
            }
        }
        return instance;
    }

    /*=============================================================================
     * 个人信息查看与编辑
     */

    /**
     * 默认返回case:
     * 1.从本地缓存中取数据用于展示（缓存数据或 null）
     * 2.获取网络数据，保存到缓存中(如果网络请求成功)
     */
    public LiveData<UserVo> observUserInfo() {
        tryCreateOneDeviceLiveData();
        // The disk copy is posted at once, then the network fetch is started here. A success posts
        // through saveUserInfo; on error, the current in-memory profile is saved and posted again.
        postData(getUserInfo());
        getUserInfoNet()
                .subscribe((t) -> {
                }, (e) -> {
                    saveCacheUserInfo(mUserData);
                });
        return mUserInfoLiveData;
    }

    /**
     * 创建用户信息的LiveData
     */
    private void tryCreateOneDeviceLiveData() {
        if (mUserInfoLiveData == null) {
            mUserInfoLiveData = new MutableLiveData<>();
        }
    }

    /**
     * 拉取用户个人 的个人信息
     */
    public Single<UserVo> getUserInfoNet() {
        return ApiHelper.apiService()
                .getOwnUserInfo()
                .map(data -> saveUserInfo(data))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户信息存放至缓存(网络数据)
     *
     * @param allDevicesData 网络返回结果
     */
    private UserVo saveUserInfo(ResultData<UserVo> allDevicesData) {
        // A failed or data-less response leaves the cache untouched and yields the current
        // mUserData.
        if (allDevicesData.isOk() && allDevicesData.getData() != null) {
            return saveCacheUserInfo(allDevicesData.getData());
        }
        return mUserData;
    }

    /**
     * 直接保存缓存数据, 不用再加载了
     */
    private UserVo saveCacheUserInfo(UserVo userInfo) {
        // A null profile is not written, but the existing mUserData is still posted. The argument
        // is returned as given, so null stays null.
        if (userInfo != null) {
            String json = mGson.toJson(userInfo);
            mACache.put(KEY_USER_INFO, json);
            mUserData = userInfo;
        }
        postData(mUserData);
        return userInfo;
    }

    /**
     * 直接拿缓存数据, 不存在就新建一个返回
     */
    public UserVo getUserInfo() {
        String json = mACache.getAsString(KEY_USER_INFO);
        Type type = new TypeToken<UserVo>() {
        }.getType();
        mUserData = mGson.fromJson(json, type);
        // A missing entry makes Gson return null, and an empty UserVo is substituted, so callers
        // always get an object.
        if (mUserData == null) {
            mUserData = new UserVo();
        }
        return mUserData;
    }

    /**
     * 视图更新
     */
    public void postData(UserVo data) {
        if (this.mUserInfoLiveData == null)
            return;
        this.mUserInfoLiveData.postValue(data);
    }


    public Single<ResultData<UserVo>> login(String account, String password, String areaCode) {
        // Single.just(1) only starts the chain, so hashing and request building run under
        // subscribeOn(Schedulers.io()). Saving happens before the switch to the main thread.
        return Single.just(1)
                .map(i -> tryCreateLoginInfoVo(account, password, areaCode))
                .flatMap(loginInfoVo -> tryLogin(loginInfoVo))
                .subscribeOn(Schedulers.io())
                .map(data -> trySaveUserInfo(data, account, password, areaCode)).observeOn(AndroidSchedulers.mainThread());
    }

    private LoginInfoVo tryCreateLoginInfoVo(String account, String password, String areaCode) throws Exception {
        LoginInfoVo loginInfoVo = new LoginInfoVo();
        // The server receives Hex.encodeHexStr of Coder.encryptSHA over the password's bytes, not
        // the typed text.
        byte[] hash = Coder.encryptSHA(Coder.strToBytes(password));
        password = Hex.encodeHexStr(hash);
        loginInfoVo.setPassword(password);
        // An account that passes RegularUtil.checkEmail is sent as an email. Anything else is sent
        // as a phone number together with the area code.
        if (RegularUtil.checkEmail(account)) {
            loginInfoVo.setEmail(account);
        } else {
            loginInfoVo.setPhoneNumber(account);
            loginInfoVo.setCountryCode(areaCode);
        }
        return loginInfoVo;
    }

    private SingleSource<ResultData<UserVo>> tryLogin(LoginInfoVo loginInfoVo) {
        return ApiHelper.apiService().login(loginInfoVo);
    }

    private ResultData<UserVo> trySaveUserInfo(ResultData<UserVo> arg, String account, String password, String areaCode) {
        // On a failed result nothing is stored, but the result is still returned so the caller
        // sees the server code.
        if (arg.isOk()) {
            UserVo data = arg.getData();
            setAccount(account);
            saveCacheUserInfo(data);
            // Only the hash that the server takes is stored, never the password itself.
            setPassword(PasswordUtils.getShaPassword(password));
            setLogined(true);
        }
        return arg;
    }

    /*=============================================================================
     * 跟用户信息无关的设置
     */

    public boolean isLogined() {
        return isLoginedKey.equals(mACache.getAsString(isLoginedKey));
    }

    public void setLogined(boolean isLogined) {
        if (isLogined) {
            mACache.put(isLoginedKey, isLoginedKey);
        } else {
            mACache.put(isLoginedKey, "");
        }
    }

    /*=============================================================================
     * 跟用户信息有关的设置
     */
    public void setToken(String token) {
        // Each setter changes the shared mUserData in place, then persists and posts the whole
        // profile at once.
        mUserData.setToken(token);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 设置头像
     */
    public void setHeaderImage(String image) {
        // Null or unchanged images are skipped, avoiding a write and a post.
        if (null == image || image.equals(mUserData.getHeaderImage())) {
            return;
        }
        mUserData.setHeaderImage(image);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 设置亚马逊Email
     */
    public void setAmazonEmail(String image) {
        mUserData.setAmazonEmail(image);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 设置亚马逊ID
     */
    public void setAmazonID(String image) {
        mUserData.setAmazonID(image);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 设置邮箱
     */
    public void setEmail(String image) {
        mUserData.setEmail(image);
        saveCacheUserInfo(mUserData);
    }

    public void setSubscribel(boolean seh) { // 订阅
        mUserData.setSubscribe(seh);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 设置nickname
     */
    public void setNickname(String image) {
        mUserData.setNickname(image);
        saveCacheUserInfo(mUserData);
    }

    public void setPhoneNumber(String phoneNumber) {
        mUserData.setPhoneNumber(phoneNumber);
        saveCacheUserInfo(mUserData);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Wipes the whole user cache, including the login flag, account and password entries.
        // mUserData keeps its value until the next getUserInfo call.
        mACache.clear();
    }

    public String setPassword(String password) {
        mACache.put(MIMAKEY, password);
        return password;
    }

    public String getPassword() {
        String mima = mACache.getAsString(MIMAKEY);
        return mima;
    }

    public String getAccount() {
        String account = mACache.getAsString(mAccountKey);
        // Falls back from the stored account to the profile's phone number, then to its email;
        // returns null when all three are missing.
        if (account == null) {
            account = mUserData.getPhoneNumber();
        }
        if (account == null) {
            account = mUserData.getEmail();
        }
        return account;
    }

    public void setAccount(String account) {
        mACache.put(mAccountKey, account);
    }
}
