package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for Xiaomi ad SDK's AdCacheStore: keeps nothing (its reader, the web page view, is not here). */
public final class AdCacheStore {

    public static void put(String id, BaseAdInfo adInfo) {
    }
}
