/*
 * Sets up process-wide services once the application process starts: a static reference to the
 * application and a main-thread Handler, then logging, crash reporting, app and UDP managers, a VM
 * StrictMode policy and a global RxJava error handler. Other code reaches the context and the
 * handler through the two static getters, which return null until onCreate has run.
 */
package com.tellevan.stellarWiFi.app;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.gcssloop.logger.Logger;
import com.norroro.api.UdpInstance;
import com.tellevan.stellarWiFi.util.T;

import io.fabric.sdk.android.Fabric;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class StellarApplication extends MultiDexApplication {
    private static Handler mainHandler;
    private static StellarApplication app;
    @Override
    public void onCreate() {
        // Set before super.onCreate and every init call so that getInstance already returns this
        // context while those initialisers run.
        app=this;
        super.onCreate();
        T.init(this);
        Fabric.with(this, new Crashlytics());
        Logger.init();
        // Created inside onCreate, which runs on the main thread, so the Handler is bound to the
        // main looper.
        mainHandler = new Handler();
        AppManager.getAppManager().init(this);
        UdpInstance.getInstance().init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // On API 24 and above this replaces the VM-wide StrictMode policy with one built with
            // no detections enabled.
            StrictMode.setVmPolicy(builder.build());
        }
        // RxJava errors that have no subscriber to receive them come here; they are logged, and
        // errors whose message is null are dropped without output.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable!=null&&throwable.getMessage()!=null){
                    Logger.e(throwable.getMessage());
                    throwable.printStackTrace();
                }
            }
        });
    }


    public static Handler getMainHandler(){
        return mainHandler;
    }

    public static Context getInstance(){
        return app;
    }
}
