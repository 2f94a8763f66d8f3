package com.xiaomi.onetrack.util;

import android.util.Log;

/** Stand-in for OneTrack's Logger: writes to android.util.Log; debug lines only when DEBUG is on (log tag "OneTrack" loggable at DEBUG). */
public final class Logger {
    public static final boolean DEBUG = Log.isLoggable("OneTrack", Log.DEBUG);

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(tag, msg, t);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
