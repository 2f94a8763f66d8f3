package com.xiaomi.onetrack.app;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for OneTrack's app AppContext: the running application's context and its package and version. */
public final class AppContext {

    public static Context get() {
        return ActivityThread.currentApplication();
    }

    public static Context getContext() {
        return get();
    }

    /** Package name and version name, as "package/version". */
    public static String getAppInfo() {
        Context context = get();
        try {
            return context.getPackageName() + "/"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
