package com.xiaomi.analytics;

/** Stand-in for Xiaomi analytics client's LogEvent: its id type. */
public class LogEvent {

    public enum IdType {
        TYPE_GUID
    }
}
