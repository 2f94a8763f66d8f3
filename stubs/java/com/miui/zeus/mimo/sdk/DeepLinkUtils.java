package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Stand-in for Xiaomi ad SDK's DeepLinkUtils: a deep link is valid when it has a scheme;
 * monitor urls are handed back as they are (their macros are the SDK's).
 */
public final class DeepLinkUtils {

    public static boolean isValid(String deeplink) {
        return !TextUtils.isEmpty(deeplink) && Uri.parse(deeplink).getScheme() != null;
    }

    public static List<String> applyUri(List<String> urls, String uri, boolean encode) {
        return urls;
    }

    public static String applyViewTimeInfo(Context context, String url, ViewTimeInfo viewTimeInfo) {
        return url;
    }
}
