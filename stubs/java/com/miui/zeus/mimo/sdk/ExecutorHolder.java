package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for Xiaomi ad SDK's executor holder: one task thread and a pool for I/O. */
public final class ExecutorHolder {

    public static final Executor taskExecutor = Executors.newSingleThreadExecutor();
    public static final Executor ioExecutor = Executors.newCachedThreadPool();
}
