package com.miui.zeus.mimo.sdk;

import android.util.Log;

/** Stand-in for Xiaomi ad SDK's AdLogger: logs through android.util.Log. */
public final class AdLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Object arg) {
        Log.d(tag, msg + arg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
