package com.xiaomi.onetrack.network;

import android.content.Context;
import android.os.Build;

/** Stand-in for OneTrack's DeviceInfo: maker, model, Android release and locale, as "maker/model/release/locale". */
final class DeviceInfo {
    private final String value;

    private DeviceInfo(String value) {
        this.value = value;
    }

    static DeviceInfo create(Context context) {
        return new DeviceInfo(Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE + "/"
                + context.getResources().getConfiguration().locale);
    }

    @Override
    public String toString() {
        return value;
    }
}
