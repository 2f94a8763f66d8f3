package com.xiaomi.onetrack.common;

/** Stand-in for OneTrack's Assertions: plain, checks nothing. */
public final class Assertions {

    public static void check(boolean condition) {
    }
}
