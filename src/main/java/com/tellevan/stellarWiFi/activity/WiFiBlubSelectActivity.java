/*
 * Shows nearby Wi-Fi networks that BlubUtil.isBlubWifi accepts, lets the user pick one, and passes
 * it to TargetWiFiActivity under the "BlubScanResult" extra. onResume only scans once the
 * fine-location permission has been handled and, on API 23 and up, GPS is on; initWifi and the
 * Refresh button filter scan results the same way. The adapter wraps the wifiList object itself,
 * so a rescan clears and refills that list and then calls notifyDataSetChanged. The chosen network
 * is kept in mScanResult, and restoreSelection finds it again by BSSID after each rescan.
 */
package com.tellevan.stellarWiFi.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.BlubUtil;
import com.tellevan.stellarWiFi.util.EspWifiAdminSimple;
import com.tellevan.stellarWiFi.util.GpsUtils;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.OpenSettingsUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.MyToolBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WiFiBlubSelectActivity extends BaseActivity {
    /**
     * The same object is handed to WifiAdapter and cast to ArrayList at construction, so it must
     * stay an ArrayList and be changed in place, never reassigned, or the list view stops
     * following it.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    private ListView listView;
    private WifiAdapter adapter;
    private EspWifiAdminSimple wifiAdminSimple;
    private WifiManager wifiManager;

    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 222;
    @BindView(R.id.mytool)
    MyToolBar toolBar;
    /**
     * The user's current pick; null until a row is tapped, and the save button will not continue
     * while it is null. A rescan that no longer contains it only drops the highlight; the field
     * keeps its value.
     */
    private ScanResult mScanResult;
    /**
     * Set after the first prompt or rationale dialog, so later onResume calls go straight to
     * checkGpsInitWifi instead of prompting again, whatever the user answered.
     */
    boolean checkPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifiblub_select);
        wifiAdminSimple = new EspWifiAdminSimple(this);
        // Taken from the application context so the service handle is not tied to this activity
        // instance.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Must come before any scan, because initWifi and restoreSelection use the adapter created
        // here.
        initView();
    }

    @OnClick(R.id.btn_testact)
    void startTestAct() {
        startActivity(new Intent(this, LiteTestActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("onResume .........");
        // 只要禁止就不会走了。检查gps
        if (!checkPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // If the user has already refused once, a dialog offers to open this app's settings
            // page instead of asking again; otherwise the system prompt is shown and its answer
            // arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(WiFiBlubSelectActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.location))
                        .setPositiveButton(getResources().getString(R.string.go_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                OpenSettingsUtils.openDetailsSettings(WiFiBlubSelectActivity.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                ActivityCompat.requestPermissions(WiFiBlubSelectActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
            checkPermission = true;
        } else {
            // Reached when permission is granted, or when the prompt has already been shown once.
            checkGpsInitWifi();
        }
    }

    // 检查GPS状态，有gps再去初始化WIFI，
    private void checkGpsInitWifi() {
        // Below API 23 the scan runs without a GPS check. From 23 on it runs only with GPS open;
        // otherwise a long toast asks for GPS and the list is left as it was.
        if (Build.VERSION.SDK_INT < 23) {
            initWifi();
        } else if (GpsUtils.isGpsOpen(WiFiBlubSelectActivity.this)) {
            initWifi();
        } else {
            T.showLong(WiFiBlubSelectActivity.this, getResources().getString(R.string.turn_on_gps));
        }
    }

    /**
     * Turns Wi-Fi on if needed, scans, and keeps only bulb networks in wifiList. The adapter is
     * then notified.
     */
    private void initWifi() {
        // Wi-Fi is switched on only if it is off, and the scan starts straight after with no wait.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The result is iterated right away, so WifiUtils.scan must return a list, not null.
        List<ScanResult> scanResult = WifiUtils.scan(this);
        L.e("connectedBssid:" + wifiAdminSimple.getWifiConnectedBssid() + "scanResult:" + scanResult);
        // Filters through the iterator because removing inside a for-each loop would throw
        // ConcurrentModificationException; for example, scan results [A, B, C] where only A and C
        // pass isBlubWifi become [A, C].
        Iterator<ScanResult> iterator = scanResult.iterator();
        while (iterator.hasNext()) {
            if (!BlubUtil.isBlubWifi(iterator.next())) {
                iterator.remove();
            }
        }
        wifiList.clear();
        if (scanResult != null && !scanResult.isEmpty())
            wifiList.addAll(scanResult);
        // Restoring the selection before notifying means the redraw already shows the right
        // highlight.
        restoreSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the row whose BSSID equals the chosen network's BSSID, so the highlight follows the
     * network when rows are reordered. For example, a pick at row 2 that rescans to row 0 gives
     * position 0. If nothing is chosen or nothing matches, -1 highlights no row; the first match
     * wins.
     */
    private void restoreSelection() {
        int position = -1;
        if (mScanResult != null && mScanResult.BSSID != null) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (mScanResult.BSSID.equals(wifiList.get(i).BSSID)) {
                    position = i;
                    break;
                }
            }
        }
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 222 is handled. A grant goes on to the GPS check; a denial or an empty result
        // (the prompt was cancelled) leaves the list empty until the next onResume.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkGpsInitWifi();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network chosen, a short toast asks for one and nothing is started.
                if (mScanResult == null) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.choose_wifi));
                } else {
                    Intent intent = new Intent(WiFiBlubSelectActivity.this, TargetWiFiActivity.class);
                    // ScanResult is Parcelable, so it can travel as an Intent extra.
                    intent.putExtra("BlubScanResult", mScanResult);
                    startActivity(intent);
                }
            }
        });
        // Looks up the same view the ViewBinding already assigned to this field.
        toolBar = (MyToolBar) findViewById(R.id.mytool);
        toolBar.setTitle(getResources().getString(R.string.add_wifi));
        toolBar.getLeftTextView().setText(getResources().getString(R.string.menu_settings));
        toolBar.disableRightView();
        toolBar.enableRightTextView();
        // Hides the right-hand icon and shows a "Refresh" text in its place.
        toolBar.getRightTextView().setText("Refresh");
        toolBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rescans and filters like initWifi, but without turning Wi-Fi on or checking GPS
                // or permission.
                List<ScanResult> scanResult = WifiUtils.scan(WiFiBlubSelectActivity.this);
                L.e("connectedBssid:" + wifiAdminSimple.getWifiConnectedBssid() + "scanResult:" + scanResult);
                Iterator<ScanResult> iterator = scanResult.iterator();
                while (iterator.hasNext()) {
                    if (!BlubUtil.isBlubWifi(iterator.next())) {
                        iterator.remove();
                    }
                }
                wifiList.clear();
                if (!scanResult.isEmpty())
                    wifiList.addAll(scanResult);
                restoreSelection();
                adapter.notifyDataSetChanged();
            }
        });
        listView = (ListView) findViewById(R.id.wifiList);
        // The adapter reads wifiList directly, so list positions and adapter positions are the
        // same.
        adapter = new WifiAdapter(WiFiBlubSelectActivity.this, (ArrayList<ScanResult>) wifiList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped ScanResult as the selection, then redraws so only that row
                // shows as chosen.
                ScanResult scanResult = wifiList.get(position);
                L.d("当前选择的wifi是： " + scanResult.SSID);
                mScanResult = scanResult;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 当前展示的wifi列表适配器
     */
    class WifiAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private ArrayList<ScanResult> scanResults = null;
        /**
         * Row index to highlight, or -1 for none; it only changes through setSelectedPosition.
         */
        private int selectedPosition = -1;

        public WifiAdapter(Context context, ArrayList<ScanResult> scanResults) {
            this.inflater = LayoutInflater.from(context);
            this.scanResults = scanResults;
        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged for the change to show.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return scanResults.size();
        }

        @Override
        public Object getItem(int i) {
            return scanResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ScanResult scanResult = null;
            WifiAdapter.ViewHolder viewHolder = null;

            scanResult = scanResults.get(i);
            // A new holder is built on every call, but it is kept only when a row is inflated;
            // recycled rows use the holder stored in their tag.
            viewHolder = new WifiAdapter.ViewHolder();

            if (view == null) {
                view = inflater.inflate(R.layout.wifiblub_select_item, null);
                viewHolder.wifiIcon = (ImageView) view.findViewById(R.id.wifi);
                viewHolder.textView = (TextView) view.findViewById(R.id.name);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
                view.setTag(viewHolder);
            } else {
                viewHolder = (WifiAdapter.ViewHolder) view.getTag();
            }

            // 进行赋值
            String wifiName = scanResult.SSID;

            viewHolder.textView.setText(wifiName);
            viewHolder.wifiIcon.setBackgroundResource(R.mipmap.ic_wifi);
            // Both branches set the text colour and the check image, so a recycled row never keeps
            // another row's highlight: the selected row is green with choose_on, and every other
            // row is grey with choose.
            if (selectedPosition == i) {
                viewHolder.textView.setTextColor(Color.parseColor("#56E39F"));
                viewHolder.checkBox.setBackgroundResource(R.mipmap.choose_on);
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#707070"));
                viewHolder.checkBox.setBackgroundResource(R.mipmap.choose);
            }
            return view;
        }

        class ViewHolder {
            ImageView wifiIcon;
            TextView textView;
            CheckBox checkBox;
        }
    }

}
