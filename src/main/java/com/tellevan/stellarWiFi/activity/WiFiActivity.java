/*
 * Adds a light to the phone's home Wi-Fi network in stages. It switches the phone onto the light's
 * hotspot and finds the light there by local broadcast. It sends the light the home SSID and
 * password, then switches the phone back to the home network. There it finds the light again,
 * registers it with a remote service, stores the credentials and opens MainActivity. Control
 * starts at onResume, passes the permission and GPS checks into initWifi, and each later stage is
 * started by a CONNECTED event in NetworkConnectChangedReceiver. The flags joinStarted,
 * isconnectBlubNet and isretRawNet make each stage run once, and isJoinTimeOut, set by the
 * watchDog runnable, makes the receiver ignore later events.
 */
package com.tellevan.stellarWiFi.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norroro.api.ApiHelper;
import com.norroro.api.Callback;
import com.norroro.api.LocalApiService;
import com.norroro.api.OnDiscoverListener;
import com.norroro.object.DeviceFilter;
import com.norroro.object.Light;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.EspWifiAdminSimple;
import com.tellevan.stellarWiFi.util.GpsUtils;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.OpenSettingsUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.view.ProgressWheelDialog;
import com.tellevan.stellarWiFi.vo.AddDeviceVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WiFiActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 222;
    private final String TAG = WiFiActivity.class.getSimpleName();
    private List<ScanResult> wifiList;
    private MyToolBar toolBar;
    private Light mLightInfo = null;
    private LocalApiService localApiService;
    /**
     * Created while the activity is constructed, so watchDog runs on the main thread; the same
     * handler both posts and removes it.
     */
    private Handler handler = new Handler();

    @BindView(R.id.tv_msg)
    TextView tvMsg;

    private WifiManager wifiManager;
    private EspWifiAdminSimple wifiAdminSimple;
    /**
     * Starts as the BSSID of the home network from the intent; initWifi overwrites it with the
     * BSSID the phone is connected to, which is then removed from the scan list.
     */
    private String connectedBssid;

    private ScanResult blubScanResult;              //球泡灯热点
    private WifiInfo connectWifiInfo;               //用于连接WiFi的SSID

    private NetworkConnectChangedReceiver networkConnectChangedReceiver;        //用于接收网络改变广播的接收器

    private ProgressWheelDialog progressWheelDialog;

    /**
     * Home network password: sent to the light and, once registration succeeds, stored together
     * with the unquoted home SSID.
     */
    private String mPass;
    /**
     * Budget in milliseconds, 70000 = 70 s. The hotspot stage uses it, it is restarted in full
     * after the light accepts the credentials, and the progress wheel counts 70000 / 1000 = 70
     * steps.
     */
    long timeoutN = 70000;

    /**
     * Makes the permission prompt appear at most once per activity instance; after that, every
     * onResume goes straight to checkGpsInitWifi, whether or not the permission was granted.
     */
    boolean checkPermission = false;
    /**
     * Keeps the hotspot switch, loading dialog and timer from starting again on later onResume
     * calls.
     */
    boolean joinStarted = false;
    /**
     * Set only by watchDog and checked by the receiver and by add2Wifi's response, so events that
     * arrive after expiry are ignored.
     */
    boolean isJoinTimeOut = false;

    /**
     * Fires timeoutN ms after being posted unless removed first. It marks the timeout, closes the
     * progress wheel if one was shown and shows the failure text.
     */
    private Runnable watchDog = new Runnable() {

        @Override
        public void run() {
            isJoinTimeOut = true;
            if (progressWheelDialog != null)
                progressWheelDialog.dismiss();
            T.showShort(getApplicationContext(), getResources().getString(R.string.wifi_fail));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_add_wifi);
        // All three extras come from the caller; connectWifiInfo must be present because its BSSID
        // is read immediately.
        blubScanResult = getIntent().getParcelableExtra("BlubScanResult");
        connectWifiInfo = getIntent().getParcelableExtra("ConnectWifiInfo");
        mPass = getIntent().getStringExtra("ConnectWifiInfoPassword");
        connectedBssid = connectWifiInfo.getBSSID(); //设置正式SSID的BSSID
        wifiAdminSimple = new EspWifiAdminSimple(this);
        mLightInfo = (Light) getIntent().getSerializableExtra("LightInfo");
        localApiService = ApiHelper.getInstace().localApiService();
        // Registered before any switch happens so the CONNECTED broadcasts that follow are
        // received; onDestroy unregisters it.
        registerNetworkConnectChangeReceiver();     //注册网络连接改变广播接收器
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //SDK6.0 以上需要定位权限
        if (!checkPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.location))
                        .setPositiveButton(getResources().getString(R.string.go_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OpenSettingsUtils.openDetailsSettings(WiFiActivity.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
            checkPermission = true;
        } else {
            checkGpsInitWifi();
        }
    }


    /**
     * On Android 6.0 and above with GPS off, it shows a hint and stops; the next onResume tries
     * again, for example after the user comes back from turning GPS on.
     */
    private void checkGpsInitWifi() {
            //SDK6.0 以上必须开GPS定位服务才扫描得到wifi 6.0以前则不用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !GpsUtils.isGpsOpen(this)) {
                T.showLong(this, getResources().getString(R.string.turn_on_gps));
                return;
            } else {   //开GPS定位服务后的初始化操作
                initWifi();
            }
     }

    private void initWifi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            //打开wifi
            wifiManager.setWifiEnabled(true);
        }
        List<ScanResult> scanResult = WifiUtils.scan(this);
        connectedBssid = wifiAdminSimple.getWifiConnectedBssid();
        L.e("connectedBssid:" + connectedBssid + ",scanResult:" + scanResult);
        // Removes only the first entry whose BSSID matches the connected network, because of the
        // break.
        for (Iterator<ScanResult> iterator = scanResult.iterator(); iterator.hasNext(); ) {
            ScanResult result = iterator.next();
            if (result.BSSID.equals(connectedBssid)) {      //移除当前连接上的wifi
                iterator.remove();
                break;
            }
        }
        wifiList = scanResult;

        // An empty list only triggers a warning; the join below still goes ahead.
        if (wifiList == null || wifiList.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.wifi_no), Toast.LENGTH_LONG).show();
        }
        // Joins the hotspot with a null password, shows loading dialog 1, arms the watchdog and
        // records start, which later gives the elapsed time and the remaining budget.
        if (!joinStarted) {
            joinStarted = true;
            changeWifi(blubScanResult, null);
            showLoadDialog(1, getResources().getString(R.string.submitting));
            isJoinTimeOut = false;
            handler.postDelayed(watchDog, timeoutN);
            start = System.currentTimeMillis();
        }
    }

    @Override
    // 注册权限申请回调
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only this activity's request code is handled. A denial does nothing here, and because
        // checkPermission is already true, the next onResume calls checkGpsInitWifi directly.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // 如果请求被取消，则结果数组为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 允许

                    checkGpsInitWifi();
                }
                return;
            }
        }
    }

    /**
     * Listens for five actions, but onReceive acts only on NETWORK_STATE_CHANGED_ACTION; the
     * others are just logged.
     */
    private void registerNetworkConnectChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes the watchdog so it cannot run after the activity is destroyed.
        unregisterReceiver(networkConnectChangedReceiver);
        handler.removeCallbacks(watchDog);
    }


    private void initView() {
        toolBar = (MyToolBar) findViewById(R.id.mytool);
        toolBar.setTitle(getResources().getString(R.string.add_wifi));
        toolBar.getLeftTextView().setText(getResources().getString(R.string.menu_settings));
        toolBar.disableRightView();
    }

    long start;

    /**
     * Sends the home SSID and password to the light at its MAC and IP over the local API. A
     * response after the timeout is ignored. Result 0 means accepted: the loading dialog closes,
     * the watchdog restarts for a full timeoutN, the progress wheel appears and the phone switches
     * back home. The receiver then continues the flow. Any other result shows a failure message.
     */
    private void add2Wifi(String ssid, String pwd) {
        localApiService.setSsid(mLightInfo.getMac(), mLightInfo.getIpAddr(), ssid, pwd)
                .enqueue(new Callback<Integer>(){
                    @Override
                    public void onResponse(Integer result) {
                        L.i("添加wifi结果码:" + result + "灯已经成功加入");
                        if (!isJoinTimeOut) {
                            handler.removeCallbacks(watchDog);
                            if (result == 0) {
                                dismissLoadDialog(1);
                                isJoinTimeOut = false;
                                handler.postDelayed(watchDog, timeoutN);
                                progressWheelDialog = new ProgressWheelDialog(WiFiActivity.this);
                                progressWheelDialog.setTotalCount((int) (timeoutN / 1000));
                                progressWheelDialog.setTextMsg(getResources().getString(R.string.wifi_wait));
                                progressWheelDialog.show();
                                // 切回原来的wifi
                                changeWifi(connectWifiInfo);
                            } else {
                                dismissLoadDialog(1);
                                T.showShort(WiFiActivity.this, getResources().getString(R.string.wifi_fail));
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        // On transport failure the attempt ends: the timer stops, the dialog
                        // closes and a failure message appears, with no retry.
                        handler.removeCallbacks(watchDog);
                        dismissLoadDialog(1);
                        T.showShort(WiFiActivity.this, getResources().getString(R.string
                                .wifi_fail));
                }
        });
    }

    /**
     * Strips surrounding quotes, for example "\"Home\"" becomes "Home", before storing.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity.
     */
    private void jumpMainActivity(){
        String ssidTemp = connectWifiInfo.getSSID();
        if (ssidTemp.startsWith("\"") && ssidTemp.endsWith("\"")) {
            ssidTemp = ssidTemp.substring(1, ssidTemp.length() - 1);
        }

        WifiUtils.storeWifiSSIDPwd(getApplicationContext(), ssidTemp, mPass);
        T.showShort(getApplicationContext(), getResources().getString(R.string.wifi_success));
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds the device record with one devType code for CCT lights and another for every other
     * type, using the MAC as the name. The result is handled on the main thread: success logs the
     * cost, stops the timer and leaves. A rejection shows the server message and resets the light;
     * an error also resets it after showing the failure text.
     */
    private void addLight2Remote(final Light light) {
        AddDeviceVo addDeviceVo = new AddDeviceVo();
        light.getType().toString();
        if (light.getType() == DeviceFilter.LIGHT_TYPES.CCT) {
            addDeviceVo.setDevType(0x1002);
        } else {
            addDeviceVo.setDevType(0x1001);
        }
        addDeviceVo.setHardware(light.getHdVer());
        addDeviceVo.setMac(light.getMac());
        addDeviceVo.setSoftware(light.getSoftVer());
        addDeviceVo.setName(light.getMac());
        com.tellevan.stellarWiFi.util.ApiHelper.apiService().addDevices(addDeviceVo).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResultData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResultData resultData) {
                if (resultData.isOk()) {
                    // Elapsed time since the hotspot switch; for example 45230 ms is logged as
                    // 45.23.
                    long cost = System.currentTimeMillis() - start;
                    L.i("总共耗时:" + cost / 1000.0);
                    removeWatchDogAndDismiss();
                    jumpMainActivity();
                } else {
                    T.showShort(getApplicationContext(), "" + resultData.getMsg());
                    resetLight(light);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                removeWatchDogAndDismiss();
                T.showShort(WiFiActivity.this, getResources().getString(R.string.wifi_fail));
                resetLight(light);
            }
        });
    }

    /**
     * Asks the light over the local API to reset after registration fails; both outcomes are only
     * logged.
     */
    private void resetLight(Light light) {
        localApiService.resetDevice(light.getMac(),light.getIpAddr()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Integer result) {
                L.d("添加灯到远程失败，重置返回码为:"+result);
            }

            @Override
            public void onFailure(Throwable t) {
                L.d("添加灯到远程失败，重置灯失败");
            }
        });
    }

    //切换wifi的一些操作
    private void changeWifi(ScanResult newWifiInfo, String password) {
        // Looks for a saved configuration whose SSID equals the target's SSID in quoted form, for
        // example Light_01 matches "\"Light_01\"", and enables it with a connection attempt.
        WifiManager wifiManager = this.wifiManager;
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // A null list is treated as empty, so the code falls through to creating a new
        // configuration.
        if (configuredNetworks == null) {
            configuredNetworks = new ArrayList<>();
        }
        boolean isSwitch = false;
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            String ssid = newWifiInfo.SSID;
            if (!newWifiInfo.SSID.startsWith("\"") || !newWifiInfo.SSID.endsWith("\"")) {
                ssid = "\"" + ssid + "\"";
            }
            if (wifiConfiguration.SSID.equals(ssid)) {   //找到重新连接wifi的Configuration
                L.i("找到连接wifi的Configuration..尝试切换wifi");
                wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                isSwitch = true;
                break;
            }
        }
        // No saved match: the cipher type is taken from the scan result. An unknown type (-1)
        // falls back to 2 when a password is given and to 0 when it is empty, and the new
        // configuration's id is then enabled.
        if (!isSwitch) {     //还未保存过的wifi
            L.i("未找到连接wifi的Configuration..尝试创建连接...");
            int type = WifiUtils.getCipherType(newWifiInfo);
            if (type == -1) {
                L.w("WIFI security unknown");
                type = 2;   //有密码时按加密类型处理
                if (TextUtils.isEmpty(password)) {
                    type = 0;   //无密码
                }
            }
            WifiConfiguration wifiConfig = WifiUtils.createWifiInfoCfg(newWifiInfo.SSID, password, type);
            L.i("新的wifi配置:" + wifiConfig);
            int cfgId = wifiManager.addNetwork(wifiConfig);
            L.i("切换成功，新的netId=" + cfgId);
            wifiManager.enableNetwork(cfgId, true);
        }
    }

    /**
     * Reconnects using the network id captured from the home connection, so that configuration
     * must still be saved on the phone.
     */
    private void changeWifi(WifiInfo wifiInfo) {
        wifiManager.enableNetwork(wifiInfo.getNetworkId(), true);
    }

    //处理网络改变状态
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            L.i("actioin:" + action);
            L.i("==>" + printBundle(bundle));
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {      //网络状态改变
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                intent.getStringExtra(WifiManager.EXTRA_BSSID);
                // Only CONNECTED states before the timeout matter. The new SSID is compared with
                // quoted forms of the hotspot SSID and the home SSID, since WifiInfo reports UTF-8
                // SSIDs in quotes.
                if (networkInfo != null && !isJoinTimeOut) {
                    NetworkInfo.State state = networkInfo.getState();
                    L.e("NetWork Sate Change:" + state);
                    if (state == NetworkInfo.State.CONNECTED) {   //网络连接建立
                        String connectSsid = wifiInfo.getSSID();
                        String blubSsid = blubScanResult.SSID;
                        if (!blubScanResult.SSID.startsWith("\"") || !blubScanResult.SSID.endsWith("\"")) {
                            blubSsid = "\"" + blubSsid + "\"";
                        }
                        String realSsid = connectWifiInfo.getSSID();
                        if (!realSsid.startsWith("\"") || !realSsid.endsWith("\"")) {
                            realSsid = "\"" + realSsid + "\"";
                        }
                        if (connectSsid.equals(blubSsid)) {     //连上球泡湿灯的wifi热点
                            L.e("已连上灯的" + blubSsid);
                            // Runs the hotspot stage once: a broadcast scan with argument 1000
                            // takes the first light found. The unquoted home SSID and the password
                            // are then sent to that light; if the scan finds nothing, nothing
                            // happens until the watchdog fires.
                            if(!isconnectBlubNet){
                                isconnectBlubNet = true;
                                //去绑定
                                localApiService.scanDevices(WifiUtils.getBroadcastAddress(getApplicationContext()).getAddress(),1000).enqueue(new Callback<List<Light>>() {
                                    @Override
                                    public void onResponse(List<Light> result) {
                                        if(!result.isEmpty()){
                                            L.e("发现灯:"+result);
                                            mLightInfo = result.get(0);
                                            String add_ssid = connectWifiInfo.getSSID();
                                            if (add_ssid.startsWith("\"") && add_ssid.endsWith("\"")) {
                                                add_ssid = add_ssid.substring(1, add_ssid.length() - 1);
                                            }
                                            add2Wifi(add_ssid, mPass);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                            }
                        } else if (connectSsid.equals(realSsid)) {    //连上正式wifi的ssid
                            L.e("重新连接了:" + realSsid);
                            // Requires the hotspot stage to have run first, so a CONNECTED event
                            // for the home network before the switch is ignored; it also runs only
                            // once.
                            if (!isretRawNet && isconnectBlubNet) {
                                L.i("总共耗时ssid:" + connectSsid);
                                isretRawNet = true;
                                // Remaining budget is measured from the first switch, because
                                // start is not reset. Started 30 s ago gives 70000 - 30000 =
                                // 40000; started 65 s ago gives 5000, which is raised to 10000.
                                long svcTimeout = Math.max(10000,timeoutN-(System.currentTimeMillis()-start));//剩余时间，至少10秒
                                //查找灯添加到远程
                                localApiService.scanDevices(WifiUtils.getBroadcastAddress(getApplicationContext())
                                                .getAddress(),new OnDiscoverListener() {
                                    // Volatile so that a write made in OnDiscover is visible if
                                    // isAbort is polled from another thread.
                                    volatile boolean abort = false;
                                    @Override
                                    public void OnDiscover(CopyOnWriteArrayList<Light> lights) {
                                        L.d("广播包查找到的所有的灯: " + lights.toString());
                                        // Finds the light seen on the hotspot by comparing MACs
                                        // without regard to case, registers the first match and
                                        // sets abort so discovery can stop; without a match,
                                        // discovery continues.
                                        for(Light light:lights){
                                            if(light.getMac().equalsIgnoreCase(mLightInfo.getMac())){
                                                addLight2Remote(light);
                                                abort = true;
                                                break;
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean isAbort() {
                                        return abort;
                                    }

                                    @Override
                                    public void onDiscoverComplete(CopyOnWriteArrayList<Light> lights) {

                                    }
                                },(int)svcTimeout);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Formats each extra as a "key, value" line for the action log.
         */
        private String printBundle(Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            for (String key : bundle.keySet()) {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }

            return sb.toString();
        }
    }

    /**
     * Stage flags for the receiver: the hotspot stage has started and the return to home has been
     * handled. Each is set once and never cleared in this class.
     */
    boolean isconnectBlubNet = false;
    boolean isretRawNet = false;

    /**
     * Cancels the timer and closes the progress wheel; the loading dialog from showLoadDialog is
     * left as it is.
     */
    private void removeWatchDogAndDismiss() {
        handler.removeCallbacks(watchDog);
        if (progressWheelDialog != null)
            progressWheelDialog.dismiss();
    }
}
