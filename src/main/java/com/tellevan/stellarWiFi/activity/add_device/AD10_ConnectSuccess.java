/*
 * Lets the user name a newly connected device and choose its room while, at the same time, polling
 * until the device appears on the network. initDevice starts an interval that calls getData at
 * once and then every 3 seconds; the first successful lookup by MAC sets isGetDevice and disposes
 * the interval. The confirm button sends the name and the room index through postData, and an OK
 * reply sets isChaneDevice. finishAD10 runs after both events but closes the screen only once both
 * flags are true, so whichever finishes last closes it.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.GpsUtils;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.SystemUtli;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangeDeviceMessageVo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @description 设备连接成功页面
 */

public class AD10_ConnectSuccess extends BaseActivity {

    @BindView(R.id.ce_device_name)
    CustomEditText mDeviceName;
    @BindView(R.id.tv_determine)
    LoadingTextView mDetermine;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    /**
     * MAC read from the "device_mac" extra; it keys both the polling lookup and the save request.
     */
    private String deviceMac;
    private TagAdapter mAdapter;
    private String[] roomData;
    private Disposable mDisposable;
    /**
     * Together with isChaneDevice this is the condition finishAD10 checks; each flag is set by one
     * of the two async paths.
     */
    boolean isGetDevice = false;
    boolean isChaneDevice = false;
    private AlertDialog mGpsOpenDialog;

    /**
     * Index of the room sent to the server; 0 matches the tag preselected in initView, and a tag
     * click updates it.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad10_connect_success);
        initView();
        initDevice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops the interval so getData is not called after the screen is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_determine)
    void onDetermineClicked() {
        postData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mDeviceName.setCustomEditText("");
        mAdapter.setSelectedList(0);
    }

    /**
     * Counts interval ticks; it is only used in the log line of getDeviceOK.
     */
    private int times = 0;

    private void initView() {
        deviceMac = getIntent().getStringExtra("device_mac");

        roomData = getResources().getStringArray(R.array.room_name);
        int screenSidth = SystemUtli.getScreen();

        mAdapter = new TagAdapter<String>(roomData) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AD10_ConnectSuccess.this).inflate(R.layout.tv_room_type, mFlowLayout, false);
                if (!LanguageUtils.isChina()) {
                    mFlowLayout.measure(0, 0);
                    // Outside China the tag width is half the screen minus twice the tag's left
                    // padding and the scroll view's side paddings, e.g. 1080 - 2*20 - 30 - 30 =
                    // 980, giving 490 per tag, which fits two tags per row.
                    int measuredWidth = screenSidth - tv.getPaddingLeft() * 2 - mScrollView.getPaddingLeft() - mScrollView.getPaddingRight();
                    tv.setWidth(measuredWidth / 2);
                }
                tv.setText(s);
                return tv;
            }
        };

        mFlowLayout.setAdapter(mAdapter);
        mAdapter.setSelectedList(0);

        // Only the position is stored here; it is read when the user confirms.
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            mPosition = position;
            return true;
        });
        // Each edit re-runs the same RegularUtil.checkDeviceName check used for the field's own
        // validation, so the button is enabled only for a valid name.
        mDeviceName.setTextChangedListener(charSequence -> setDetermine());
        mDeviceName.setVerifyHintStr(getString(R.string.device_name_regular));
        mDeviceName.setContentVerify(charSequence -> RegularUtil.checkDeviceName(mDeviceName.getText()));
    }

    /**
     * 设置确定按钮是否能点击
     */
    private void setDetermine() {
        mDetermine.setEnabled(RegularUtil.checkDeviceName(mDeviceName.getText()));
    }

    /**
     * interval(0, 3, SECONDS) emits right away and then every 3 seconds on RxJava's computation
     * scheduler; each tick starts a new lookup whether or not the previous one has answered.
     */
    private void initDevice() {
        //这里是用来执行后台定时循环获取灯设备的状态
        mDisposable = Observable.interval(0, 3, TimeUnit.SECONDS).
                doOnNext(aLong -> times++).
                subscribe(aLong -> getData());
    }

    private void getData() {
        // Errors are only logged, so a failed lookup just waits for the next tick.
        OneDeviceDataCenter.getInstance().getDeviceNet(deviceMac)
                .subscribe(deviceInfoVo -> getDeviceOK(), throwable ->
                        Log.i("FirmwareUpdateService", throwable.getMessage()));
    }

    private void getDeviceOK() {
        Logger.e("获取灯状态的次数 " + times);
        isGetDevice = true;
        // Disposing ends the ticks so no further lookups start once the device has been seen.
        mDisposable.dispose();
        finishAD10();
    }

    @OnClick(R.id.ctb_bar_close)
    void onClose() {
        finish();
    }

    private void postData() {
        // doFinally stops the loading state after either success or error; results are observed on
        // the main thread so the toasts and finishAD10 run there.
        mDetermine.startLoading();
        ApiHelper.apiService()
                .changeDeviceMessage(deviceMac, new ChangeDeviceMessageVo(mDeviceName.getText(), mPosition))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mDetermine.stopLoading())
                .subscribe(deviceInfoVo -> {
                            if (deviceInfoVo.isOk()) {
                                isChaneDevice = true;
                                ToastUtils.showShort(AD10_ConnectSuccess.this, getString(R.string.save_successfully));
                                finishAD10();
                            } else {
                                // A reply that is not OK keeps the screen open and shows the
                                // server's message after the save-failed text.
                                TellevanToastUtils.showShort(AD10_ConnectSuccess.this, getString(R.string.save_failed) + ": " + deviceInfoVo.getMsg());
                            }
                        },
                        throwable -> TellevanToastUtils.showShort(AD10_ConnectSuccess.this, getString(R.string.save_failed) + ": " + throwable.getMessage()));
    }

    private void finishAD10() {
        // For example, if the device is found first, isGetDevice is true but isChaneDevice is
        // false, so nothing happens until a later OK save calls this again and the screen closes.
        if (isChaneDevice && isGetDevice) {
            mDetermine.stopLoading();
            AllDeviceDataCenter.getInstance().getAllDevices();
            finish();
        }
    }

    private void closeGps() {
        //关闭定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && GpsUtils.isGpsOpen(this)) {
            if (null != mGpsOpenDialog) {
                mGpsOpenDialog.dismiss();
            }
            mGpsOpenDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.close_gps_guide)
                    .setPositiveButton(getResources().getString(R.string.go_set), (dialog, which) -> {
                        GpsUtils.openGpsActivity(AD10_ConnectSuccess.this);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            mGpsOpenDialog.setCancelable(false);
            mGpsOpenDialog.show();
        }
    }
}
