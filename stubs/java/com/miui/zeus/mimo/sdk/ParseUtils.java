package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's ParseUtils: parses text, with a default when it can't. */
public final class ParseUtils {

    public static boolean parseBoolean(String value, boolean def) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return !"false".equalsIgnoreCase(value) && def;
    }

    public static long parseLong(String value, long def) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
