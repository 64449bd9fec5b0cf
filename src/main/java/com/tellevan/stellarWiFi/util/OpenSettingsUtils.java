package com.tellevan.stellarWiFi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class OpenSettingsUtils {

    /**
     * Opens this app's page of the system settings, where the user grants permissions.
     */
    public static void openDetailsSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
