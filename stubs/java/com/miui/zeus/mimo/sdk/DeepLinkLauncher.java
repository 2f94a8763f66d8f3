package com.miui.zeus.mimo.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Stand-in for Xiaomi ad SDK's DeepLinkLauncher: starts the activity that views a deep link. */
public final class DeepLinkLauncher {

    private static final DeepLinkLauncher INSTANCE = new DeepLinkLauncher();

    public static DeepLinkLauncher getInstance() {
        return INSTANCE;
    }

    public boolean launch(Context context, String deeplink, String packageName) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
