package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's EventTracker: the event is not uploaded. */
public final class EventTracker {

    public static void track(String upId, String tagId, String event, String value, String extra, long time, String detail) {
    }
}
