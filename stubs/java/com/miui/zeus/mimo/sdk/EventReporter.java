package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's EventReporter: the event is not uploaded. */
public final class EventReporter {

    public static void report(String upId, String event, String extra, long time, String detail) {
    }
}
