/*
 * Stand-in for the Crashlytics kit (com.crashlytics.sdk.android is not served): a plain Fabric
 * kit; no crash reports are sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
