package com.xiaomi.onetrack.codec;

import android.util.Base64;

/** Stand-in for OneTrack's Encoder: Base64 without line breaks, one record a line. */
public final class Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
