package com.miui.zeus.mimo.sdk;

import java.io.File;

/** Stand-in for Xiaomi ad SDK's TrackUtils: checks that a file exists; the tracking request is not sent. */
public final class TrackUtils {

    public static void track(String url) {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
