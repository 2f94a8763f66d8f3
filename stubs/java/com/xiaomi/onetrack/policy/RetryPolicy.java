package com.xiaomi.onetrack.policy;

/** Stand-in for OneTrack's RetryPolicy: the wait in milliseconds before a record of each retry level is sent again. */
public final class RetryPolicy {
    private static final int[] THRESHOLDS = {60_000, 5 * 60_000, 30 * 60_000};

    public static int getThreshold(int index) {
        return THRESHOLDS[index];
    }
}
