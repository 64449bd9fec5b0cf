/*
 * Runs one device's firmware upgrade as a started service: it asks the API to start the upgrade
 * for the MAC in the intent and, on success, ticks a main-thread Handler once a second. Each tick
 * posts the elapsed seconds as progress on the default EventBus. Every fifth tick it checks the
 * timeout and polls the device's reported progress. Failure, timeout or a reported 100 posts a
 * sentinel and stops the service.
 */
package com.tellevan.stellarWiFi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.EventBusFirmwareUpdata;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpdateService extends Service {
    private String mac;
    private int upgradeTimeout;
    EventBusFirmwareUpdata mEventBusFirmwareUpdata;
    int time = 0;
    Handler mHandler = new Handler();
    // Ticks once a second; every 5 seconds checks for timeout and polls the device progress.
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            time+=1;
            postData( time);
            if (time % 5 == 0) {
                // The timeout is only checked on multiples of 5, so an upgradeTimeout of 12 fires
                // at tick 15 (12 - 15 = -3).
                int timout = upgradeTimeout -time;
                if (timout <= 0) {
                    postData(-1);
                    // Returning without rescheduling ends the tick loop.
                    return;
                }
                getProgress();
            }
            mHandler.postDelayed(this,1000);
        }

    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping here keeps a null intent from reaching the extras read below.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DevicesVo devicesVo = (DevicesVo) intent.getSerializableExtra("devicevo");
        mac = devicesVo.getMac();
        upgradeTimeout = devicesVo.getUpgradeTimeout();
        startUpdata();
        return super.onStartCommand(intent, flags, startId);
    }
    private void startUpdata() {
        // Built before the API call because postData uses it, including on the error paths.
        mEventBusFirmwareUpdata = new EventBusFirmwareUpdata(upgradeTimeout);
        ApiHelper.apiService().startDevicesUpgrade(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isOk()) {
                        // A zero delay runs the first tick at once.
                        mHandler.postDelayed(mRunnable, 0);
                    } else {
                        postData(-1);
                    }
                }, e -> {
                    postData(-1);
                });
    }
    // -1 signals failure or timeout, -100 signals completion; both stop the service.
    private void postData(int progress){
        mEventBusFirmwareUpdata.setProgress(progress);
        EventBus.getDefault().post(mEventBusFirmwareUpdata);
        if (progress == -1 ||progress == -100) stopSelf();
    }
    private void getProgress() {
        OneDeviceDataCenter.getInstance().getDeviceNet(mac).subscribe(vo -> {
            // Any reported value other than 100 is ignored, and the ticks go on until timeout.
            if (vo.getProgress() == 100)  postData(-100);
        }, e -> {
            Log.i("FirmwareUpdateService",e.getMessage());
        });
    }

    @Override
    public void onDestroy() {
        // Drops the pending tick so the loop does not outlive the service.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
