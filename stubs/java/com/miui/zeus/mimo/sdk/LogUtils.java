package com.miui.zeus.mimo.sdk;

import android.util.Log;

/** Stand-in for Xiaomi ad SDK's LogUtils: logs through android.util.Log under the tag as given. */
public final class LogUtils {

    public static String formatTag(String tag) {
        return tag;
    }

    public static void d(String tag, String msg) {
        Log.d(formatTag(tag), msg);
    }
}
