package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for Xiaomi ad SDK's DebugConfig: debug is on when the app is debuggable. */
public final class DebugConfig {

    public static boolean isDebugEnabled() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDebugInfo() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getPackageName();
    }
}
