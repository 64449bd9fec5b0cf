/*
 * An activity that lists nearby Wi-Fi networks from a scan and hands the one the user taps back to
 * its caller as a ScanResult extra named "target_wifi" with result code 3434. Every resume runs
 * three checks: it asks for fine location permission, asks for location service to be on (API 23
 * and up), and asks the user to join a Wi-Fi network if none is connected. Cancelling any of these
 * prompts finishes the activity. It then loads the list, and pull-to-refresh reloads it through
 * the same path. On API 23 and up nothing loads while location is off, and nothing loads while
 * Wi-Fi is disconnected; results are filtered before they replace the adapter's contents.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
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
import com.tellevan.stellarWiFi.util.OpenSettingsUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.WifiAdmin;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;

import java.util.Iterator;
import java.util.List;

/**
 * -> 选择目标 WiFi
 */
public class AD07_ChooseTargetWifi extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Holds the filtered scan results; each successful load replaces all of its contents.
     */
    private SingleTypeAdapter<ScanResult> mAdapter;
    private WifiAdmin mWifiAdmin;

    /**
     * These dialog fields let each check dismiss its previous dialog before showing a new one,
     * because onResume reruns the checks on every return to the foreground.
     */
    private AlertDialog mGpsOpenDialog;
    private AlertDialog mGpsPermissionDialog;
    private AlertDialog mWifiDialog;
    /**
     * Set when a permission request starts and cleared in both callbacks, so checkPermissions does
     * not start a second request while one is pending.
     */
    private boolean mPermissionRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad07_choose_target_wifi);

        // The contains check keeps this instance from being added to the shared list twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        mTitleBar.setBackClickListener(this::finish);

        mWifiAdmin = new WifiAdmin(this);

        // Pull-to-refresh reruns the same load path as onResume; getWifiListProxy ends the refresh
        // animation itself.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getWifiListProxy());

        mAdapter = new SingleTypeAdapter<ScanResult>(this, R.layout.item_target_wifi) {
            @Override
            public void convert(int position, RecyclerViewHolder holder, ScanResult bean) {
                holder.setText(R.id.tv_ssid, bean.SSID);
                // The listener is set again on each bind because holders are reused, so each click
                // returns the result bound to that row.
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("target_wifi", bean);
                        // The caller must match result code 3434 and read the "target_wifi" extra
                        // to get the chosen network.
                        setResult(3434, intent);
                        finish();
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

        // These checks only show prompts and block nothing, so the load below still runs and
        // simply yields nothing until its own conditions hold.
        checkPermissions();
        openGps();
        checkWifiConnect();
        // 当且仅当与 WiFi 连接的情况下：
        // 1. 开启定位服务
        // 2. 位置功能动态权限已授权
        getWifiListProxy();
    }

    private void checkWifiConnect() {
        if (!isWifiConnect()) {
            if (mWifiDialog != null) {
                mWifiDialog.dismiss();
            }

            mWifiDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.wifi_connect_guide)
                    .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> openWiFiSettings(this))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        TellevanToastUtils.showShort(this, getString(R.string.wifi_not_connect));
                        finish();
                    }).create();
            // Because the dialog can't be dismissed, the user must either open Wi-Fi settings,
            // which triggers a fresh check on return, or cancel, which finishes the activity.
            mWifiDialog.setCancelable(false);
            mWifiDialog.show();
        }
    }

    private void getWifiListProxy() {
        /*
         * 6.0 及以上只有在打开了 GPS 时才获取 wifi 列表
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 当前系统为 6.0 及以上，先判断 GPS 是否开启，开启则获取 wifi 列表
            if (GpsUtils.isGpsOpen(this)) {
                getWifiListReal();
            }
        } else {
            getWifiListReal();
        }
        // This runs on every path, including when nothing was loaded, so a pull-to-refresh never
        // stays spinning.
        mRefreshLayout.finishRefresh();
    }

    // 无权限 或 GPS 服务未打开 或 Wi-Fi 未连接的情况下，都会获取不到扫描结果
    private void getWifiListReal() {
        if (isWifiConnect()) {
            mWifiAdmin.startScan();
            List<ScanResult> validWifiList = mWifiAdmin.getWifiList();
            // 过滤：移除 Blub wifi、5 GHz 频段的 wifi、名字为空的 wifi
            Iterator<ScanResult> iterator = validWifiList.iterator();
            while (iterator.hasNext()) {
                ScanResult next = iterator.next();
                // An entry is dropped if it is a Blub network, lies in the 5 GHz band, or has an
                // empty SSID.
                if (BlubUtil.isBlubWifi(next) || WifiUtils.is5GHz(next.frequency) || next.SSID.isEmpty()) {
                    // 用迭代器移除，避免 ConcurrentModificationException
                    iterator.remove();
                }
            }

            // Clearing first makes the list show exactly the latest filtered scan; when Wi-Fi is
            // disconnected this block is skipped and the old list stays.
            mAdapter.clearDatas();
            mAdapter.addDatas(validWifiList);
        }
    }

    private boolean isWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable.
        return manager != null && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * 检查 GPS 权限是否打开
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Skips while a request is pending or the denial dialog is still up, so repeated
            // resumes don't stack requests or dialogs.
            if (mPermissionRequesting || (mGpsPermissionDialog != null && mGpsPermissionDialog.isShowing())) {
                return;
            }
            mPermissionRequesting = true;
            AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION).onGranted(permissions -> {
                mPermissionRequesting = false;
            }).onDenied(permissions -> {
                mPermissionRequesting = false;
                if (mGpsPermissionDialog != null) {
                    mGpsPermissionDialog.dismiss();
                }

                mGpsPermissionDialog = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.location))
                        .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> OpenSettingsUtils.openDetailsSettings(this))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            TellevanToastUtils.showShort(this, getString(R.string.no_permission));
                            finish();
                        }).create();
                mGpsPermissionDialog.setCancelable(false);
                mGpsPermissionDialog.show();
            }).start();
        }
    }

    /**
     * 检测 GPS 是否打开，6.0 及以上需要打开 GPS
     */
    private void openGps() {
        // Below API 23 no location-service check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 当前系统为 6.0 及以上，判断 GPS 是否开启，没有开启则弹窗提示
            if (!GpsUtils.isGpsOpen(this)) {
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog.dismiss();
                }

                mGpsOpenDialog = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.location))
                        .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> GpsUtils.openGpsActivity(this))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            TellevanToastUtils.showShort(this, getString(R.string.can_not_get_wifi_list));
                            finish();
                        }).create();
                mGpsOpenDialog.setCancelable(false);
                mGpsOpenDialog.show();
            }
        }
    }

    /**
     * 跳转至系统设置的 WLAN 界面
     *
     * @param context Context
     */
    public static void openWiFiSettings(Activity context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // Returning from settings resumes this activity, which runs the checks again.
        context.startActivity(intent);
    }
}
