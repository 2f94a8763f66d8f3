/*
 * Provides one shared background Handler on a single HandlerThread, started on the first
 * getHandler call; later calls return the same handler.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerHolder {

    /**
     * Created when the class loads but started only inside getHandler.
     */
    private static HandlerThread handlerThread = new HandlerThread(mimo_1011.s.s.s.d(new byte[]{},""));
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (null == handler) {
            synchronized (HandlerHolder.class) {
                if (null == handler) {
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

}
