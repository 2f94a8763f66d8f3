package com.xiaomi.analytics;

/** Stand-in for Xiaomi analytics client's Actions: makes ad actions. */
public final class Actions {

    public static AdAction newAdAction(String event) {
        return new AdAction();
    }

    public static AdAction newAdAction(String sourceId, String event) {
        return new AdAction();
    }
}
