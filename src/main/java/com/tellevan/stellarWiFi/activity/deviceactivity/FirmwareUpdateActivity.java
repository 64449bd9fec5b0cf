/*
 * Runs a firmware update for one device passed in the intent and reports its progress. Progress
 * arrives as EventBus events from the update service, and each event sets the bar's maximum and
 * value. The special values -1 and -100 switch the screen to the failure or success view. The
 * confirm button closes the screen after success and otherwise starts the update service, which
 * also serves as a retry after failure. If the service is already running when the screen opens,
 * the in-progress view is shown at once.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.service.FirmwareUpdateService;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.EventBusFirmwareUpdata;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmwareUpdateActivity extends BaseActivity {

    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_1)
    TextView tvState;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_sure)
    Button tvSure;

    /**
     * Device to update; it is forwarded as is to the update service.
     */
    private DevicesVo devicesData;
    /**
     * Decides whether the confirm button closes the screen or starts the update again; only
     * setSuccessView sets it true.
     */
    private boolean isUpdateSuccess;
    /**
     * 创建Activity时调用。初始化Activity实例。主要做一些控件初始化，设置属性等等。耗时操作不能放在这个方法中执行。
     **/
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView.
        setAllRransparent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_updat);
        devicesData = (DevicesVo) getIntent().getSerializableExtra("devicevo");

        // Registered here and unregistered in onDestroy before super, so no events reach a
        // destroyed activity.
        EventBus.getDefault().register(this);
        iniView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(EventBusFirmwareUpdata eventBusFirmwareUpdata) {
        Logger.e("固件更新  = " + eventBusFirmwareUpdata.getProgress());
        // The bar maximum is the event's upgrade timeout, so progress is measured against that
        // value.
        progressbar.setMax(eventBusFirmwareUpdata.upgradeTimeout);
        progressbar.setProgress(eventBusFirmwareUpdata.getProgress());
        // -1 and -100 are not progress values: -1 leads to the failure view and -100 to the
        // success view.
        if (eventBusFirmwareUpdata.getProgress() == -1) {
            setFailView();
        }
        if (eventBusFirmwareUpdata.getProgress() == -100) {
            setSuccessView();
        }
    }
    /**
     * 成功的View
     */
    private void setSuccessView() {
        isUpdateSuccess = true;
        tvExplain.setText(getResources().getString(R.string.you_can_use_it_normally));
        tvState.setText(getResources().getString(R.string.update_suc));
        tvSure.setText(getResources().getString(R.string.ok));
        tvSure.setVisibility(View.VISIBLE);
    }

    /**
     * 固件更新失败
     */
    private void setFailView() {
        tvState.setText(getResources().getString(R.string.update_fai));
        tvSure.setText(getResources().getString(R.string.update_try));
        tvSure.setVisibility(View.VISIBLE);
        // Failure swaps in a separate progress drawable; setStartView puts the other drawable
        // back.
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressba_updatar));
    }

    /**
     * 开始升级的条
     */
    private void setStartView() {
        isUpdateSuccess = false;
        tvExplain.setText(getResources().getString(R.string.do_not_turn_off_power_in_upgrading));
        progressbar.setProgress(0);
        tvState.setText(getResources().getString(R.string.downloading));
        tvSure.setVisibility(View.GONE);
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressba_updatar2));
    }


    private void iniView() {
        // When the service is already running, the screen opens in the in-progress state;
        // otherwise it only sizes the bar from the device's upgrade timeout and waits for the
        // user.
        if (isServiceExisted()){
            setStartView();
        }else {
            progressbar.setMax(devicesData.getUpgradeTimeout());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // After success the button closes the screen; in any other state it starts or
                // restarts the update.
                if (isUpdateSuccess) {
                    finish();
                } else {
                    startFirmwareUpdateService();
                }
                break;
        }
    }

    /**
     * 开始固件更新
     */
    private void startFirmwareUpdateService() {
        // The UI is reset to the in-progress state, with the button hidden, before the service
        // starts.
        setStartView();
        Intent intent = new Intent(this, FirmwareUpdateService.class);
        intent.putExtra("devicevo", devicesData);
        startService(intent);
    }

    /**
     * 设置状态栏透明
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setAllRransparent() {
        Window window = getWindow();
        // Lays content out under the status bar and makes the bar transparent; these calls need
        // API 21, hence the annotation.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //判断Service进程是否运行
    public boolean isServiceExisted() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service for the update service's fully qualified class name; an
        // empty list gives false.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals("com.tellevan.stellarWiFi.service.FirmwareUpdateService")) {
                return true;
            }
        }
        return false;
    }
}
