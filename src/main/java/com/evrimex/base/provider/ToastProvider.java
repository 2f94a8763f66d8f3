/*
 * Lazily created singleton that shows toasts by posting them to the main looper, so callers on any
 * thread can use it.
 */
package com.evrimex.base.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast的提供实现
 */
public final class ToastProvider {

    public static ToastProvider provider() {
        // Holder-class idiom: the instance is built when SingleTon is first referenced, and the
        // JVM's class initialisation makes that thread-safe.
        return SingleTon.instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Toast持续时间为LONG
     */
    public void showLong(Context context, String msg) {
        // The context and message are captured now but the toast is built later on the main
        // thread.
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }

    /**
     * Toast持续时间为SHORT
     */
    public void showShort(Context context, String msg) {
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }


    /**
     * SingleTon instance
     */
    private static class SingleTon {
        private static final ToastProvider instance = new ToastProvider();
    }
}
