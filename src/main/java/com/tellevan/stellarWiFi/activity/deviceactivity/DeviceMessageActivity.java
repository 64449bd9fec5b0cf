/*
 * Shows one device's details (mac, received date, room name, firmware version) and offers firmware
 * upgrade, renaming and deletion, plus a hidden light reset. getData subscribes to
 * OneDeviceDataCenter for the device passed as "devicevo"; each non-null emission replaces
 * devicesData and redraws the views through initView. Taps on the version and name rows act only
 * for the device's owner. Delete asks for confirmation and returns to MainActivity on success.
 * Five taps on the light image within two seconds scan the local network and reset the matching
 * light. The click handlers read devicesData, which is null until the first non-null emission.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norroro.api.ApiHelper;
import com.norroro.api.Callback;
import com.norroro.api.LocalApiService;
import com.norroro.object.Light;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.fragment.RecentVersionFragment;
import com.tellevan.stellarWiFi.fragment.RoomNameFragment;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import java.util.List;

public class DeviceMessageActivity extends BaseActivity {
    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_firmware_version)
    TextView tvFirmwareVersion;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Dotted hex form of the frame version, also passed to RecentVersionFragment.
     */
    String version;
    /**
     * Latest device from the observer; null until the first non-null emission.
     */
    DevicesVo devicesData;

    /**
     * Start time of the current tap series; a series counts only while taps fall within timeout of
     * this moment.
     */
    private long fitstClickTime = 0; // 连续点击的起始时间
    private int clickCount = 0; // 连续点击次数
    /**
     * Window in milliseconds, measured from the first tap of a series and not from the previous
     * tap.
     */
    private long timeout = (long) 2000;    // 有效时长

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_message);
        getData();
    }

    private void initView() {
        tvMac.setText(devicesData.getMac());
        tvTime.setText(devicesData.getReceivedDate());
        tvDeviceName.setText(RoomNameUtils.findById(devicesData.getRoomId(),devicesData.getName()));
        // Example: frame version 291 gives hex "123"; the regex adds a dot after every word
        // character that is followed by another, giving "1.2.3".
        version = Integer.toHexString(devicesData.getCurrentFrameVersion()).replaceAll("\\w(?=\\w)", "$0.");
        tvFirmwareVersion.setText(version);

        // Removes the drawables from the version and name texts for non-owners, whose taps on
        // those rows are ignored.
        if (!devicesData.isOwner){
            tvFirmwareVersion.setCompoundDrawables(null,null,null,null);
            tvDeviceName.setCompoundDrawables(null,null,null,null);
        }
    }

    public void getData() {
        // The passed device supplies only the mac to observe and the owner flag; the data shown
        // comes from the observed updates.
        DevicesVo devices = (DevicesVo) getIntent().getSerializableExtra("devicevo");
        OneDeviceDataCenter.getInstance().observOneDevice(devices.getMac())
                .observe(this, res -> {
                    upDataAndUI(res);
                });
        // The button label is picked once from the intent's device, not from later updates.
        if (!devices.getIsOwner()) tvSure.setText(getResources().getString(R.string.deleting_device2));
    }

    private void upDataAndUI(DevicesVo devicesVo) {
        // Null emissions are ignored, so the last known device stays on screen.
        if (devicesVo==null) return;
        devicesData = devicesVo;
        initView();
    }

    @OnClick({R.id.rl_firmware_version, R.id.rl_device_name, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_firmware_version:
                if (!devicesData.isOwner)return;
                // An owner with a pending upgrade goes to FirmwareUpdateActivity; otherwise the
                // current version is shown in a dialog fragment.
                if (devicesData.needUpgrade){
                    Intent intent = new Intent(this, FirmwareUpdateActivity.class);
                    intent.putExtra("devicevo",devicesData);
                    startActivity(intent);
                }else {
                    RecentVersionFragment.getInstance(version).show(getSupportFragmentManager(),"RecentVersionFragment");
                }
                break;
            case R.id.rl_device_name:
                if (!devicesData.isOwner)return;
                showFragment();
                break;
            case R.id.tv_sure:
                deletingDevice();
                break;
        }
    }

    private void showFragment(){
        RoomNameFragment.getInstance(devicesData).show(getSupportFragmentManager(),"RoomNameFragment");
    }

    private void deletingDevice(){
        // Only the positive button starts deletion; the negative one just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_top_prompt))//设置对话框标题
                .setMessage(getString(R.string.do_you_want_to_delete_devices))//设置显示的内容
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> geToDeletingDevice())
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                }).show();
    }

    private void geToDeletingDevice(){
        // The load dialog is dismissed on both the success path and the error path.
        showLoadDialog();
        AllDeviceDataCenter.getInstance().deleteDevice(devicesData)
                .subscribe(res -> {
                    dismissLoadDialog();
                    // A false result leaves the user on this screen.
                    if (res) startMainActivity();
                }, e -> dismissLoadDialog());
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and finishes the
        // activities above it, this one included, instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.img_light)
    void onLightClicked() {
        // Example: taps at 0, 0.5, 1, 1.5 and 1.9 s reach a count of 5 inside 2000 ms and start
        // the reset; a tap 2.1 s after the first would instead start a new series at count 1.
        if (clickCount == 0) {// 第一次点击
            fitstClickTime = System.currentTimeMillis();    // 记录第一次点击的时间
            clickCount++;
        } else {
            long duration = System.currentTimeMillis() - fitstClickTime;    // 获取连续点击的时间间隔
            if (duration >= timeout) {  // 超过有效时长则重新开始计数
                fitstClickTime = System.currentTimeMillis();    // 记录第一次点击的时间
                clickCount = 1;
            } else {    // 未超过有效时长
                clickCount++;   //累加点击次数
                // Because the count keeps rising past five, further quick taps in the same series
                // do not repeat the reset.
                if (clickCount == 5) {// 累计达到5次点击，执行相关操作
                    ToastUtils.showShort(this, "Light Reset Start");
                    LocalApiService aservice = ApiHelper.getInstace().localApiService();
                    // Without a loaded device there is no mac to match, so no scan is sent.
                    if (devicesData==null)return;
                    // Scans through the local network's broadcast address; each light returned is
                    // compared with this device's mac.
                    aservice.scanDevices(WifiUtils.getBroadcastAddress(getApplicationContext()).getAddress(), 1000).enqueue(new Callback<List<Light>>() {

                        @Override
                        public void onResponse(List<Light> response) {
                            for (Light light : response) {
                                // Only the first light with the same mac is reset; the loop stops
                                // once that request is sent. If no light matches, no message is
                                // shown.
                                if (light.getMac().equals(devicesData.mac)) {
                                    aservice.resetDevice(light.getMac(), light.getIpAddr()).enqueue(new Callback<Integer>() {
                                        @Override
                                        public void onResponse(Integer periodSeconds) {
                                            TellevanToastUtils.showShort(DeviceMessageActivity.this, "Light Reset Success");
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            TellevanToastUtils.showShort(DeviceMessageActivity.this, "Light Reset Failed");
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                        @Override
                        public void onFailure(Throwable t) {
                            TellevanToastUtils.showShort(DeviceMessageActivity.this, "Light Reset Failed");
                        }
                    });
                }
            }
        }
    }

}
