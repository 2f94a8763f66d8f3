package com.miui.zeus.mimo.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for Xiaomi ad SDK's UrlEncoder: URL-encodes as UTF-8. */
public final class UrlEncoder {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
