/*
 * Empty class with no members, so it offers nothing to call.
 */
package com.tellevan.stellarWiFi.activity.add_device.utils;

public class WifiPermissionUtils {
}
