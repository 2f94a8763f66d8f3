package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for Xiaomi ad SDK's DeviceInfo: the device id is Android's ANDROID_ID. */
public final class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
