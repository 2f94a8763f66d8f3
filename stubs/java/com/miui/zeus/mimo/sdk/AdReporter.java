package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for Xiaomi ad SDK's AdReporter: the download record is not uploaded. */
public final class AdReporter {

    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void record(BaseAdInfo adInfo) {
    }
}
