package com.tellevan.stellarWiFi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, filled through the application's lifecycle callbacks, so
 * the whole stack can be closed at once.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager appManager = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();
    private Application application;

    public static AppManager getAppManager() {
        return appManager;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every activity on the stack; one started just before stays, as it is not created
     * yet.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    /**
     * Closes every screen and opens the given login activity in a new task. May be called from
     * any thread (the REST interceptor calls it); the work is done on the main thread.
     */
    public void jumpToLoginActivity(Class<?> loginActivity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            finishAllActivity();
            application.startActivity(new Intent(application, loginActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
