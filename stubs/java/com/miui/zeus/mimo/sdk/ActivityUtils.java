package com.miui.zeus.mimo.sdk;

import android.app.Activity;

/** Stand-in for Xiaomi ad SDK's ActivityUtils: an activity is invalid when missing, finishing or destroyed. */
public final class ActivityUtils {

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
