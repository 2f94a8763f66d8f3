package com.miui.zeus.mimo.sdk;

import android.os.SystemProperties;

/** Stand-in for Xiaomi ad SDK's SystemPropertyUtils: reads an Android system property. */
public final class SystemPropertyUtils {

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }
}
