/*
 * Stand-in replacement of the GcsSloop "logger" library (com.gcssloop.logger), written for this app,
 * with only the members the app calls. Messages go to android.util.Log.
 */
package com.gcssloop.logger;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Static logger. Each message is tagged with the simple name of the class that logs it; a class
 * that called maskThis(true) is silent. Nothing is written before init().
 */
public class Logger {
    private static final Set<String> sMasked = new HashSet<>();
    private static boolean sStarted;

    /** Starts logging. */
    public static void init() {
        sStarted = true;
    }

    /** Silences (true) or unsilences (false) the logs of the calling class. */
    public static void maskThis(boolean mask) {
        if (mask) sMasked.add(caller()); else sMasked.remove(caller());
    }

    public static void d(String message) { log(Log.DEBUG, message); }

    public static void i(String message) { log(Log.INFO, message); }

    public static void w(String message) { log(Log.WARN, message); }

    public static void e(String message) { log(Log.ERROR, message); }

    private static void log(int priority, String message) {
        String caller = caller();
        if (sStarted && !sMasked.contains(caller)) {
            Log.println(priority, caller.substring(caller.lastIndexOf('.') + 1), String.valueOf(message));
        }
    }

    /** The top-level class of the app code that called into Logger. */
    private static String caller() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(Logger.class.getName())) {
                String name = e.getClassName();
                return name.contains("$") ? name.substring(0, name.indexOf('$')) : name;
            }
        }
        return Logger.class.getName();
    }
}
