package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Xiaomi's Mimo ad SDK entry point: init succeeds for the application context.
 */
public final class MimoSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, InitCallback callback) {
        if (context instanceof Application) {
            callback.success();
        } else {
            callback.fail(-1, "MimoSdk needs the application context");
        }
    }
}
