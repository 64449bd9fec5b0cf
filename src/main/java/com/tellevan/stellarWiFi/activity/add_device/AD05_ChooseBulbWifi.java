/*
 * Lists the nearby Wi-Fi networks that BlubUtil.isBlubWifi accepts and lets the user pick one.
 * Tapping a row starts AD06_StartConnect with the picked ScanResult as "device_wifi" and the
 * phone's current WifiInfo, when there is one, as "target_wifi". Each onResume first requires the
 * phone to be on Wi-Fi, then checks GpsUtils.isGpsOpen, then requests location permission once,
 * and finally rescans. Pull-to-refresh runs the same scan path. The field issetPermssioning
 * carries the "already asked" state across resumes and the permission callbacks.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.singletype.SingleTypeAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.BlubUtil;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.util.GpsUtils;
import com.tellevan.stellarWiFi.util.PermissionAlertDialogUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.WifiAdmin;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.RuntimeRationale;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;

import java.util.Iterator;
import java.util.List;

public class AD05_ChooseBulbWifi extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private WifiAdmin mWifiAdmin;
    private AlertDialog mGpsOpenDialog;
    private AlertDialog mGpsPermissionDialog;
    private AlertDialog mWifiDialog;
    private SingleTypeAdapter<ScanResult> mAdapter;
    /**
     * Becomes true after the first permission request in onResume, so coming back from the system
     * permission prompt does not ask again; the settings dialog's onComeback flips it back so the
     * next resume asks once more.
     */
    boolean issetPermssioning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad05_choose_bulb_wifi);
        // The contains check keeps this instance in CacheActivity.activityList at most once.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        mTitleBar.setBackClickListener(this::finish);

        mWifiAdmin = new WifiAdmin(this);

        // Pull-to-refresh reuses getWifiListProxy, which stops the refresh animation itself.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getWifiListProxy());

        mAdapter = new SingleTypeAdapter<ScanResult>(this, R.layout.item_wifi) {
            @Override
            public void convert(int position, RecyclerViewHolder holder, ScanResult item) {
                holder.setText(R.id.tv_ssid, item.SSID);
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AD05_ChooseBulbWifi.this, AD06_StartConnect.class);
                        // The phone's network is read when the row is tapped, not when the list is
                        // built, so it reflects the network joined at that moment; when it is null
                        // no "target_wifi" extra is added.
                        WifiInfo target = mWifiAdmin.getWifiInfo();
                        if (target != null) {
                            intent.putExtra("target_wifi", target);
                        }
                        intent.putExtra("device_wifi", item);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果 WiFi 已连接
        if (isWifiConnect()) {
            // 如果 GPS 没打开
            if (!GpsUtils.isGpsOpen(this)) {
                openGps();
            }else {
                // 如果尚未申请位置权限
                if (!issetPermssioning) {
                    checkPermissions();
                    issetPermssioning = !issetPermssioning;
                }
            }
        }else {
            checkWifiConnect();
        }
        // Runs on every resume, even while a dialog is showing; getWifiListReal itself does
        // nothing unless Wi-Fi is connected.
        getWifiListProxy();
    }

    /**
     * Any older dialog is dismissed before a new one is built, so repeated resumes do not stack
     * dialogs. The dialog cannot be cancelled: the user either opens Wi-Fi settings (onResume
     * checks again on return) or cancels, which shows a toast and finishes.
     */
    private void checkWifiConnect() {
        if (!isWifiConnect()) {
            if (mWifiDialog != null) {
                mWifiDialog.dismiss();
            }
            AD05_ChooseBulbWifi activity = AD05_ChooseBulbWifi.this;
            mWifiDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.wifi_connect_guide)
                    .setPositiveButton(getResources().getString(R.string.go_set),
                            (dialogInterface, i) -> openWiFiSettings(activity))
                    .setNegativeButton(android.R.string.cancel,
                            (dialogInterface, i) -> {
                                TellevanToastUtils.showShort(activity, activity.getString(R.string.wifi_not_connect));
                                activity.finish();
                            })
                    .create();
            mWifiDialog.setCancelable(false);
            mWifiDialog.show();
        }
    }

    private void getWifiListProxy() {
        /**
         * Android 6.0+ 在使用 WiFi 扫描功能之前
         * 需要校验位置权限及位置信息（GPS）是否开启
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (GpsUtils.isGpsOpen(this)) {
                getWifiListReal();
            }
        }else {
            getWifiListReal();
        }
        mRefreshLayout.finishRefresh();
    }

    /**
     * Filters the scan results in place through the iterator, because removing from the list
     * inside a for-each loop would throw ConcurrentModificationException. The adapter data is then
     * replaced as a whole. When Wi-Fi is not connected, the old list stays on screen.
     */
    private void getWifiListReal() {
        if (isWifiConnect()) {
            mWifiAdmin.startScan();
            List<ScanResult> wifiList = mWifiAdmin.getWifiList();
            Iterator<ScanResult> it = wifiList.iterator();
            while (it.hasNext()) {
                if (!BlubUtil.isBlubWifi(it.next())) {
                    it.remove();
                }
            }
            mAdapter.clearDatas();
            mAdapter.addDatas(wifiList);
        }
    }

    private boolean isWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the phone is treated as not on Wi-Fi.
        if (manager == null) return false;
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi.isConnected();
    }

    /**
     * On API 23+ requests ACCESS_FINE_LOCATION. Granting does nothing here; the list fills on the
     * next refresh or resume. A plain denial finishes the activity. A permanent denial shows a
     * settings dialog whose cancel finishes the activity and whose onComeback re-arms the request.
     * Below API 23 nothing is requested.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AD05_ChooseBulbWifi activity = AD05_ChooseBulbWifi.this;
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new RuntimeRationale())
                    .onGranted(permissions -> {})
                    .onDenied(permissions -> {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            new PermissionAlertDialogUtil(new PermissionAlertDialogUtil.ChoiceListener() {

                                @Override
                                public void onComeback() {
                                    activity.issetPermssioning = !activity.issetPermssioning;
                                }

                                @Override
                                public void onCancelClick() {
                                    activity.finish();
                                }
                            }).showSettingPermissionDialog(activity, permissions);
                        } else {
                            activity.finish();
                        }
                    })
                    .start();
        }
    }

    /**
     * Shows the dialog only on API 23+ and only when GPS is off. It uses the same
     * dismiss-then-recreate, non-cancellable pattern as checkWifiConnect; cancelling shows a toast
     * and finishes.
     */
    private void openGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!GpsUtils.isGpsOpen(this)) {
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog.dismiss();
                }
                AD05_ChooseBulbWifi activity = AD05_ChooseBulbWifi.this;
                mGpsOpenDialog = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.open_gps))
                        .setPositiveButton(getResources().getString(R.string.go_set),
                                (dialogInterface, i) -> GpsUtils.openGpsActivity(activity))
                        .setNegativeButton(android.R.string.cancel,
                                (dialogInterface, i) -> {
                                    TellevanToastUtils.showShort(activity, activity.getString(R.string.can_not_get_wifi_list));
                                    activity.finish();
                                })
                        .create();
                mGpsOpenDialog.setCancelable(false);
                mGpsOpenDialog.show();
            }
        }
    }

    /**
     * Static so that other screens can open the system Wi-Fi settings page with any Activity.
     */
    public static void openWiFiSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }
}
