/*
 * Counts started activities across the app to detect moves between foreground and background, and
 * sends a broadcast limited to this package on each change. It must be registered as activity
 * lifecycle callbacks; only the start and stop callbacks do anything.
 */
package com.evrimex.base.util.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 应用前后台切换监听：从后台回到前台时发送 foreground 广播，进入后台时发送 background 广播
 */
public final class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedCount;
    private boolean wentBackground;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after launch sends nothing because wentBackground is still false. Only a
        // change from 0 to 1 after a background event counts.
        if (startedCount++ == 0 && wentBackground) {
            send("com.evrimex.core.foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            wentBackground = true;
            send("com.evrimex.core.background");
        }
    }

    private void send(String action) {
        Intent intent = new Intent(action);
        // Setting the package keeps the broadcast from reaching other apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
