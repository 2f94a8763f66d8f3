package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's Warmup: the stand-ins have nothing to warm up. */
public final class Warmup {

    public static void warmUp() {
    }
}
