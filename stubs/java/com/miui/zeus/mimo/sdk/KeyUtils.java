package com.miui.zeus.mimo.sdk;

import android.content.Context;

/** Stand-in for Xiaomi ad SDK's KeyUtils: looks up the app's resource ids by name. */
public final class KeyUtils {

    public static int buildKey(String name) {
        return lookUp(name, "id");
    }

    public static int getStyleId(String name) {
        return lookUp(name, "style");
    }

    private static int lookUp(String name, String type) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
