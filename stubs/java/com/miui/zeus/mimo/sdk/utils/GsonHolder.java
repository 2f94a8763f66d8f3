package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/** Stand-in for Xiaomi ad SDK's GsonHolder: one shared Gson. */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
