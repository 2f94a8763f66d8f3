package com.xiaomi.onetrack.core;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for OneTrack's core AppContext: the context of the running application. */
public final class AppContext {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
