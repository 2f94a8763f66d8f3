package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's ResourceCleaner: the stand-ins hold nothing to clean. */
public final class ResourceCleaner {

    public static void clean() {
    }
}
