package com.miui.zeus.mimo.sdk;

import java.util.UUID;

/** Stand-in for Xiaomi ad SDK's IdGenerator: a random UUID. */
public final class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
