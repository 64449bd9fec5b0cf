/*
 * Stand-in for Crashlytics Answers (com.crashlytics.sdk.android is not served): one instance,
 * always there; events go to android.util.Log instead of the analytics host.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers answers = new Answers();

    public static Answers getInstance() {
        return answers;
    }

    /**
     * Writes the event with its attributes to the log.
     */
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
