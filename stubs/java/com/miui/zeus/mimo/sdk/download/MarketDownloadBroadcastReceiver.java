package com.miui.zeus.mimo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.DownloadTaskListener;

/** Stand-in for Xiaomi ad SDK's MarketDownloadBroadcastReceiver: follows no app-market download. */
public class MarketDownloadBroadcastReceiver extends BroadcastReceiver {

    public MarketDownloadBroadcastReceiver(String packageName) {
    }

    public void setDownloadListener(DownloadTaskListener listener) {
    }

    public void release() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
