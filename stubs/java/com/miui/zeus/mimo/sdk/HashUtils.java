package com.miui.zeus.mimo.sdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for Xiaomi ad SDK's HashUtils: the MD5 of bytes as lower-case hex. */
public final class HashUtils {

    public static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
