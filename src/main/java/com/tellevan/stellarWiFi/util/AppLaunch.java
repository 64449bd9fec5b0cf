/*
 * A two-callback contract: one for the first launch, one for every later launch.
 */
package com.tellevan.stellarWiFi.util;

public interface AppLaunch {
    void firstLaunch();
    void launch();
}
