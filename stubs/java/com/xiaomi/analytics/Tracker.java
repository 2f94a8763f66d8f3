package com.xiaomi.analytics;

/** Stand-in for Xiaomi analytics client's Tracker: the action is not uploaded. */
public class Tracker {

    public void track(String configKey, Action action, LogEvent.IdType idType) {
    }
}
