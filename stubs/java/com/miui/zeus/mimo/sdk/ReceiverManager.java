package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

/** Stand-in for Xiaomi ad SDK's ReceiverManager: keeps nothing (its reader, the web page view, is not here). */
public final class ReceiverManager {

    private static final ReceiverManager INSTANCE = new ReceiverManager();

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public void put(String sessionId, BaseMimoDownloadListener listener) {
    }

    public void remove(String sessionId) {
    }
}
