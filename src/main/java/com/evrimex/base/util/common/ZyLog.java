/*
 * Writes Android logs under one fixed tag at info and error levels, plus an error variant that
 * also logs a throwable's stack trace.
 */
package com.evrimex.base.util.common;

import android.util.Log;

/**
 * 统一TAG的日志输出
 */
public final class ZyLog {
    private static final String TAG = "ZyLog";

    public static void showLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void showError(String msg) {
        Log.e(TAG, msg);
    }

    public static void showException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
