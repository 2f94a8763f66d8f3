package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

/** Stand-in for Xiaomi ad SDK's RemoteInstallProxy: no app market takes the request, so it is not handled. */
public class RemoteInstallProxy {

    public RemoteInstallProxy(Context context) {
    }

    public boolean handleMarketInstallInfo(String validationInfo, String packageName, String deeplink) {
        return false;
    }
}
