package com.tellevan.stellarWiFi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the add-device flow, so the flow can close them all at its end.
 */
public class CacheActivity {
    public static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every listed screen and empties the list.
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
