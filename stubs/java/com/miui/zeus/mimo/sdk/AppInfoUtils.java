package com.miui.zeus.mimo.sdk;

import android.content.Context;

/** Stand-in for Xiaomi ad SDK's AppInfoUtils: there is no tracking server, so the base url is empty. */
public final class AppInfoUtils {

    public static String getBaseUrl(Context context) {
        return "";
    }
}
