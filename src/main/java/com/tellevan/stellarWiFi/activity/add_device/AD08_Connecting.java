/*
 * Walks a light through Wi-Fi provisioning as a chain of steps. It joins the light's own access
 * point, finds the light with a broadcast scan, sends it the router's SSID and password, switches
 * the phone back to the router, scans there again for the same MAC, and then registers the light
 * with the remote service. Steps advance from asynchronous callbacks and from a network-state
 * receiver that starts step 2 or step 5 depending on which SSID the phone has just joined. The
 * flags isconnectBlubNet and isretRawNet keep steps 2 and 5 from running twice in one round. A
 * 120-second watchdog on the Handler opens the failure screen, and both result screens are skipped
 * while this screen is finishing or not in front.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.logger.Logger;
import com.norroro.api.ApiHelper;
import com.norroro.api.Callback;
import com.norroro.api.LocalApiService;
import com.norroro.api.OnDiscoverListener2;
import com.norroro.object.DeviceFilter;
import com.norroro.object.Light;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.add_device.utils.SSIDUtils;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.util.GpsUtils;
import com.tellevan.stellarWiFi.util.OpenSettingsUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.WifiAdmin;
import com.tellevan.stellarWiFi.util.WifiPassword;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.vo.AddDeviceVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这是星星灯新配网的等待动画的界面, 交互逻辑如下:
 * (中间有若干重试和异常逻辑以及步骤略过，这里不表)
 * link 01_ConnectDeviceWifi： 通过 {@link WifiManager#enableNetwork(int, boolean)} 方法连接灯泡发射的 Wifi;
 * link 02_ScanDevice： 等待连接成功后, 通过广播地址查找设备;
 * link 03_SendWifiInfoToDevice：将要连接的目标 Wifi 信息发送给灯泡;
 * link 04_ConnectTargetWifi：通过 {@link WifiManager#enableNetwork(int, boolean)} 方法连接路由器的 Wifi
 * link 05_ScanDeviceInTargetWifi ： 等待连接成功后, 在该路由器的 Wifi 下查找设备
 * link 06_AddLight2Remote ：将设备信息上传到远程服务器
 */
public class AD08_Connecting extends BaseActivity {

    /**
     * Left non-private so the generated AD08_Connecting_ViewBinding can assign this field and the
     * two bound views below.
     */
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;

    @BindView(R.id.gif_connecting)
    ImageView mConnectingView;

    @BindView(R.id.connecting_state)
    TextView mConnectingState;

    // *************** common ********************
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    private WifiManager wifiManager;//定义WifiManager对象
    private Light mLightInfo = null;
    private ScanResult mDeviceWifi; // 用户输入的灯泡的 Wifi 信息
    /**
     * Holds either a WifiInfo, for a network the phone already has saved, or a ScanResult;
     * checkData rejects any other type, and steps 4 and 5 branch on which one it is.
     */
    private Object mTargetWifi; // 目标 Wifi 的信息，需要灯泡连接上的 Wifi
    private String mTargetPassword; // 目标 WIFI 的密码
    private LocalApiService localApiService;
    // 设置一个看门狗， 如果 120 秒连接不上，报错
    private Handler handler = new Handler();
    /**
     * 120000 ms, so 120 s. It is both the watchdog delay and the budget that step 5 uses to size
     * its scan window.
     */
    private long timeoutN = 120000;
    /**
     * Set when step 2 starts. It keeps step 2 from repeating on later CONNECTED broadcasts, and
     * step 5 refuses to run while it is false.
     */
    boolean isconnectBlubNet = false;
    /**
     * Set when step 5 starts, so the scan on the router is only launched once per round.
     */
    boolean isretRawNet = false;
    /**
     * True only between onResume and onPause; both navigation methods do nothing while it is
     * false.
     */
    private boolean isFront = false;
    private AlertDialog mGpsPermissionDialog;

    private AlertDialog mGpsOpenDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad08_connecting);
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        mTitleBar.setCloseClickListener(this::finish);
        mWifiAdmin = new WifiAdmin(this);
        loadData();
        checkData();
        setLoadingGif();
        initData();
    }

    /**
     * Each return to the front restarts the whole flow from step 1 with fresh flags and a fresh
     * watchdog. If the phone is already on the router's access point (same BSSID), step 5 is also
     * tried right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkConnectChangeReceiver();
        isFront = true;
        checkPermissions();
        openGps();
        isconnectBlubNet = false;
        isretRawNet = false;
        link01_ConnectDeviceWifi();
        //当前连接的wifi
        if (WifiUtils.isWifiConnected(this)) {
            WifiInfo connectWifiInfo = WifiUtils.getConnectWifiInfo(this);
            if (connectWifiInfo == null) {
                return;
            }

            if (TextUtils.equals(connectWifiInfo.getBSSID(), getTargetBSSID(mTargetWifi))) {
                link05_ScanDeviceInTargetWifi();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without the receiver and the watchdog, no Wi-Fi change can advance a step and no timeout
        // can fire while the screen is hidden.
        unregisterNetworkConnectChangeReceiver();
        isFront = false;
        stopTimeOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting handler to null afterwards makes resetTimeout a no-op if a step 3 reply arrives
        // after destruction, so no new watchdog is posted.
        handler.removeCallbacks(watchDog);
        if (handler != null) {
            handler = null;
        }
        if (watchDog != null) {
            watchDog = null;
        }
    }

    /**
     * Set by the watchdog and cleared each time the watchdog is posted. A step 3 reply and the
     * receiver check it to ignore events that arrive after a timeout.
     */
    boolean isJoinTimeOut = false;
    private Runnable watchDog = new Runnable() {
        @Override
        public void run() {
            isJoinTimeOut = true;
            jumpToFailedActivity(getResources().getString(R.string.link_timeout));
        }
    };

    private void loadData() {
        // The intent extras are read only before Android M or when location is on. Otherwise the
        // fields stay null and checkData finishes the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || GpsUtils.isGpsOpen(this)) {
            // 获取 Intent 传来的数据
            Intent intent = getIntent();
            mDeviceWifi = intent.getParcelableExtra("device_wifi");
            mTargetWifi = intent.getParcelableExtra("target_wifi");
            mTargetPassword = intent.getStringExtra("target_password");
        }
    }

    /**
     * Both the light's network and a target of an accepted type are required. Any failure shows a
     * toast and finishes the activity.
     */
    private void checkData() {
        // 检查信息的有效性
        boolean dataValid = true;

        if (mDeviceWifi == null) {
            dataValid = false;
            Logger.e("灯WiFI信息不存在");
        }

        if (mTargetWifi == null) {
            dataValid = false;
            Logger.e("路由WiFi信息不存在");
        } else if (mTargetWifi instanceof WifiInfo || mTargetWifi instanceof ScanResult) {
            // nothing
        } else {
            dataValid = false;
            Logger.e("目标WiFi信息不正确");
        }

        // 检查数据有效性
        if (!dataValid) {
            TellevanToastUtils.showShort(this, "信息初始化失败");
            finish();
        }

    }

    private void setLoadingGif() {
        // DiskCacheStrategy.DATA keeps the source data of the animation on disk, so later openings
        // can load it from the disk cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this)
                .asGif()
                .load(R.drawable.running)
                .apply(options)
                .into(mConnectingView);
    }


    private void initData() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Wi-Fi is switched on here because steps 1 and 4 both join networks through wifiManager.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);//如果当前WIFI没有打开，则打开WIFI
        }
        // This service is shared by steps 2, 3 and 5 and by resetLight.
        localApiService = ApiHelper.getInstace().localApiService();
    }

    private void link01_ConnectDeviceWifi() {
        mConnectingState.setText(R.string.connect_01_try_connect_device);
        // The light's network is joined without a password. If its security is unknown, changeWifi
        // sees the empty password and chooses security 0.
        changeWifi(mDeviceWifi, null);
        // Also records start, which step 5 and the final log use to measure elapsed time.
        startTimeOut();

    }

    private void link02_ScanDevice() {

        // The label is set before the guard, so repeated CONNECTED broadcasts only refresh the
        // text.
        mConnectingState.setText(R.string.connect_02_scan_device);
        if (isconnectBlubNet) {
            return;
        }
        isconnectBlubNet = true;

        localApiService.scanDevices(WifiUtils.getBroadcastAddress(this.getApplicationContext()).getAddress(), 1000)
                .enqueue(new Callback<List<Light>>() {
            @Override
            public void onResponse(List<Light> response) {
                // An empty scan does not advance the flow, so the round then waits for the
                // watchdog.
                if (response.isEmpty()) {
                    return;
                }
                // 获取到我们设备 MAC 等数据
                mLightInfo = response.get(0);
                // The value sent to the light comes from SSIDUtils.getSSID of the target, not from
                // getTargetBSSID.
                String targetBSSID = SSIDUtils.getSSID(mTargetWifi);
                link03_SendWifiInfoToDevice(mLightInfo, targetBSSID, mTargetPassword);
            }

            @Override
            public void onFailure(Throwable cause) {
                jumpToFailedActivity(cause);
            }
        });
    }

    private void link03_SendWifiInfoToDevice(final Light light, final String targetBSSID,
                                             final String passwd) {
        // Posting to the view puts the text change on the UI thread, whatever thread runs the
        // callback.
        mConnectingState.post(() ->
                mConnectingState.setText(R.string.connect_03_send_ssid)
        );

        localApiService.setSsid(light.getMac(), light.getIpAddr(),
                targetBSSID, passwd)
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        Logger.i("已经将指定 Wifi 发送给灯, 返回码 =" + response);
                        // If the watchdog already fired, a timeout is reported. Otherwise the
                        // watchdog is posted again for a full 120 s, which covers switching
                        // networks and rescanning. Only a reply of 0 moves on to step 4; any other
                        // code stops here and leaves the watchdog to report.
                        if (isJoinTimeOut) {
                            jumpToFailedActivity(getString(R.string.link_timeout));
                            return;
                        } else
                            resetTimeout();
                        if (response != 0)
                            return;
                        link04_ConnectTargetWifi();
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        jumpToFailedActivity(cause);
                    }
                });


    }

    private void link04_ConnectTargetWifi() {
        mConnectingState.setText(R.string.connect_04_connect_to_target);
        // A WifiInfo reuses its saved network id. A ScanResult goes through configuration lookup
        // or creation with the stored password.
        if (mTargetWifi instanceof WifiInfo) {
            WifiInfo targetWifi = (WifiInfo) mTargetWifi;
            changeWifi(targetWifi);
        } else if (mTargetWifi instanceof ScanResult) {
            ScanResult targetWifi = (ScanResult) mTargetWifi;
            changeWifi(targetWifi, mTargetPassword);
        }
    }

    private void link05_ScanDeviceInTargetWifi() {
        // Runs at most once per round, and only after step 2 has started.
        if (isretRawNet || !isconnectBlubNet)
            return;
        else
            isretRawNet = true;
        mConnectingState.setText(R.string.connect_05_scan_device);

        // The scan gets whatever remains of the 120 s counted from step 1. For example, 30 s after
        // start it gets 120000 − 30000 = 90000 ms. At 115 s only 5000 ms would remain, which the
        // next line raises to the 10000 ms floor.
        long time = timeoutN - (System.currentTimeMillis() - start);
        //最短时间不小于10秒
        time = Math.max(10 * 1000, time);

        Logger.e("link05_ScanDeviceInTargetWifi");
        localApiService.asyncScanDevices(WifiUtils.getBroadcastAddress(this.getApplicationContext()).getAddress(),
                new OnDiscoverListener2() {
                    // volatile makes the write in OnDiscover visible to whichever thread calls
                    // isAbort.
                    volatile boolean abort = false;

                    @Override
                    public void onDiscoverError(Throwable e) {
                        jumpToFailedActivity(e);
                    }

                    @Override
                    public void OnDiscover(CopyOnWriteArrayList<Light> lights) {
                        Logger.d("已经连接到目标 Wifi, 查找该 Wifi 下的灯: " + lights.toString());
                        for (Light light : lights) {
                            if (null == light || mLightInfo == null) {
                                continue;
                            }

                            if (TextUtils.equals(light.getMac(), mLightInfo.getMac())) {
                                link06_AddLight2Remote(light);
                                abort = true;
                                break;
                            }
                        }
                    }

                    @Override
                    public void onDiscoverComplete(CopyOnWriteArrayList<Light> lights) {

                    }

                    @Override
                    public boolean isAbort() {
                        return abort;
                    }
                }, (int) time);

    }

    private void link06_AddLight2Remote(Light light) {
        mConnectingState.post(() ->
                mConnectingState.setText(R.string.connect_06_add_to_remote)
        );

        final AddDeviceVo addDeviceVo = new AddDeviceVo();
        // Maps the light type to a numeric device type code. A type not listed here leaves the
        // code unset.
        if (light.getType() == DeviceFilter.LIGHT_TYPES.CCT) {
            addDeviceVo.setDevType(0x1002);
        } else if (light.getType() == DeviceFilter.LIGHT_TYPES.RGB) {
            addDeviceVo.setDevType(0x1001);
        } else if (light.getType() == DeviceFilter.LIGHT_TYPES.RB) {
            addDeviceVo.setDevType(0x1003);
        } else if (light.getType() == DeviceFilter.LIGHT_TYPES.WHITE) {
            addDeviceVo.setDevType(0x1004);
        } else if (light.getType() == DeviceFilter.LIGHT_TYPES.TOP) {
            addDeviceVo.setDevType(0x1005);
        } else if (light.getType() == DeviceFilter.LIGHT_TYPES.DESK) {
            addDeviceVo.setDevType(0x1006);
        }

        addDeviceVo.setHardware(light.getHdVer());
        addDeviceVo.setMac(light.getMac());
        addDeviceVo.setSoftware(light.getSoftVer());
        // The MAC doubles as the initial device name.
        addDeviceVo.setName(light.getMac());
        AllDeviceDataCenter.getInstance().addDevices(addDeviceVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResultData resultData) {
                        // On success the router password is saved under its SSID, and the watchdog
                        // is stopped before the success screen opens. On a rejected request the
                        // light is reset and the server's message is shown.
                        if (resultData.isOk()) {
                            double useTime = System.currentTimeMillis() - start;
                            Logger.i("总共耗时:" + useTime / 1000);
                            WifiPassword.setPassword(SSIDUtils.getSSID(mTargetWifi), mTargetPassword);
                            stopTimeOut();
                            jumpToSuccessActivity(light);
                        } else {
                            resetLight(light);
                            jumpToFailedActivity(resultData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        jumpToFailedActivity(e);
                        resetLight(light);
                    }
                });
    }

    /**
     * After starting the success screen, CacheActivity.finishActivity is called on the activities
     * it tracks, which include this one since onCreate registered it.
     */
    private void jumpToSuccessActivity(Light light) {

        if (isFinishing() || isFront == false) {
            return;
        }

        Intent intent = new Intent(this, AD10_ConnectSuccess.class);
        intent.putExtra("device_mac", light.getMac());
        startActivity(intent);
        CacheActivity.finishActivity();
    }

    /**
     * A null throwable is reported with the unknown_error string; otherwise its message is shown.
     */
    private void jumpToFailedActivity(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        jumpToFailedActivity(e == null ? getString(R.string.unknown_error)
                : e.getMessage());
    }

    /**
     * This activity is not finished; the failure screen opens over it.
     */
    private void jumpToFailedActivity(String errorMessage) {
        if (isFinishing() || isFront == false) {
            return;
        }
        Intent intent = new Intent(this, AD09_ConnectFailed.class);
        // UNKNOWN ERROR 这里可以替换成各种连接失败的错误信息
        intent.putExtra("error_message", errorMessage);
        startActivity(intent);
    }

    /**
     * Returns null for a null target or for a type other than WifiInfo or ScanResult.
     */
    private String getTargetBSSID(Object target) {
        if (target == null) {
            return null;
        }
        if (target instanceof WifiInfo) {
            return ((WifiInfo) target).getBSSID();
        } else if (target instanceof ScanResult) {
            return ((ScanResult) target).BSSID;
        }
        return null;
    }

    /**
     * Time at which step 1 last posted the watchdog; resetTimeout does not move it.
     */
    long start;

    private void startTimeOut() {
        isJoinTimeOut = false;
        handler.postDelayed(watchDog, timeoutN);
        start = System.currentTimeMillis();
    }

    private void resetTimeout() {
        // The handler is null after onDestroy, and this check returns before it is used.
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(watchDog);
        isJoinTimeOut = false;
        handler.postDelayed(watchDog, timeoutN);

    }

    private void stopTimeOut() {
        handler.removeCallbacks(watchDog);
    }


    /**
     * 注册网络状态变化广播接收器
     */
    private void registerNetworkConnectChangeReceiver() {
        IntentFilter networkIntentFilter = new IntentFilter();
        networkIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi打开与否
        networkIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络状态变化广播
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态变化广播
        networkIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);//链接wifi
        networkIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//wifi状态变化
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, networkIntentFilter);
    }

    /**
     * 删除网络状态变化广播接收器
     */
    private void unregisterNetworkConnectChangeReceiver() {
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
            networkConnectChangedReceiver = null;
        }
    }

    WifiAdmin mWifiAdmin;

    /**
     * 网络状态变更接收器
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (isJoinTimeOut) {
                return;
            }

            String action = intent.getAction();
            if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                String currSSID = SSIDUtils.getSSID(mWifiAdmin.getWifiInfo());
                String dstSSID = SSIDUtils.getSSID(mDeviceWifi);
                String mTargetSSID = SSIDUtils.getSSID(mTargetWifi);
                if (currSSID.equals(dstSSID) && (!"UNKNOWN".equals(dstSSID))) {
                    Logger.e("连接到灯" + dstSSID);
                    link02_ScanDevice();
                }

                if (currSSID.equals(mTargetSSID)) {
                    Logger.e("连接到目标 WiFi:" + mTargetSSID);
                    link05_ScanDeviceInTargetWifi();
                }
            }
        }

    }


    /**
     * The reset result is only logged and does not change the flow.
     */
    private void resetLight(Light light){
        localApiService.resetDevice(light.getMac(), light.getIpAddr()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Integer response) {
                Logger.d("添加灯到远程失败，重置返回码为:"+response);
            }

            @Override
            public void onFailure(Throwable cause) {
                Logger.d("添加灯到远程失败，重置灯失败");
            }
        });
    }

    private void changeWifi(ScanResult scanResult, String password) {
        // Saved configurations keep the SSID in double quotes, so the scan SSID is quoted before
        // comparing. For example, a scan SSID of Home becomes "Home" in quotes. The first match is
        // enabled and the search stops.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        boolean isConnectSuc = false;
        if (configurations != null)
        for (WifiConfiguration conf1 : configurations) {
            String ssid1 = scanResult.SSID;
            if (!scanResult.SSID.startsWith("\"") || !scanResult.SSID.endsWith("\"")) {
                ssid1 = "\"" + ssid1 + "\"";
            }
            if (conf1.SSID.equals(ssid1)) {
                Logger.i("找到连接wifi的Configuration..尝试切换wifi");
                wifiManager.enableNetwork(conf1.networkId, true);
                isConnectSuc = true;
                break;
            }
        }
        // With no saved match, a new configuration is built from the scan's security type. An
        // unknown type (-1) becomes 2 when a password is given and 0 when it is empty or null.
        if (!isConnectSuc) {
            Logger.i("未找到连接wifi的Configuration..尝试创建连接...");
            int security = WifiUtils.getCipherType(scanResult);
            if (security == -1) {
                Logger.w("WIFI security unknown");
                security = 2;
                if (TextUtils.isEmpty(password)) {
                    security = 0;
                }
            }
            WifiConfiguration wifiConfiguration = WifiUtils.createWifiInfoCfg(scanResult.SSID, password, security);
            Logger.i("新的wifi配置:" + wifiConfiguration);
            int netId = wifiManager.addNetwork(wifiConfiguration);
            Logger.i("切换成功，新的netId=" + netId);
            wifiManager.enableNetwork(netId, true);
        }
    }

    private void changeWifi(WifiInfo wifiInfo) {
        // The saved network id of the WifiInfo is enabled directly, and no password is needed.
        wifiManager.enableNetwork(wifiInfo.getNetworkId(), true);
    }

    private void checkPermissions() {
        // Runtime permissions only exist from Android M, so older versions skip the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        AndPermission
                .with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> {

                })
                .onDenied(permissions -> {
                    // Dismissing the previous dialog keeps repeated onResume calls from stacking
                    // dialogs. The new dialog cannot be cancelled: the user either opens the app
                    // settings or the screen finishes.
                    if (mGpsPermissionDialog != null) {
                        mGpsPermissionDialog.dismiss();
                    }
                    mGpsPermissionDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.location))
                            .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> OpenSettingsUtils.openDetailsSettings(this))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                TellevanToastUtils.showShort(this, getString(R.string.no_permission));
                                finish();
                            })
                            .create();
                    mGpsPermissionDialog.setCancelable(false);
                    mGpsPermissionDialog.show();
                })
                .start();
    }

    private void openGps() {
        // Location is checked only from Android M, matching the condition in loadData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (!GpsUtils.isGpsOpen(this)) {
            // Uses the same pattern as the permission dialog. The dialog cannot be cancelled and
            // leads either to the location settings or to finishing the screen.
            if (mGpsOpenDialog != null) {
                mGpsOpenDialog.dismiss();
            }
            mGpsOpenDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.location))
                    .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> GpsUtils.openGpsActivity(this))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        TellevanToastUtils.showShort(this, getString(R.string.can_not_get_wifi_list));
                        finish();
                    })
                    .create();
            mGpsOpenDialog.setCancelable(false);
            mGpsOpenDialog.show();

        }
    }
}
