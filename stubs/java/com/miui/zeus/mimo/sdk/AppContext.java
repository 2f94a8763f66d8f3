package com.miui.zeus.mimo.sdk;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for Xiaomi ad SDK's AppContext: the application of the running process. */
public final class AppContext {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static Context get() {
        return getContext();
    }
}
