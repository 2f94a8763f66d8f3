package com.xiaomi.analytics;

import android.content.Context;

/** Stand-in for Xiaomi analytics client's Analytics: hands out trackers; nothing is uploaded. */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static void setUpdateEnable(boolean enable) {
    }

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setDebugOn(boolean debugOn) {
    }

    public Tracker getTracker(String configKey) {
        return new Tracker();
    }
}
