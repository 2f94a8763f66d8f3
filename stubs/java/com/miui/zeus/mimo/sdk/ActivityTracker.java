package com.miui.zeus.mimo.sdk;

import android.app.Activity;

/** Stand-in for Xiaomi ad SDK's ActivityTracker: tracks no activities, so there is no current one. */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return null;
    }
}
