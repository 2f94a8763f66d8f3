package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for Xiaomi ad SDK's DownloadManager: hands back a task that downloads nothing. */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask download(Context context, BaseAdInfo adInfo, DownloadTaskListener listener) {
        return new DownloadTask();
    }
}
