package mimo_1011.s.s;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the string decoder that Xiaomi's SDKs ship obfuscated (mimo_1011.s.s.s).
 * Decodes bytes by XOR with the key's characters, then reads them as UTF-8.
 */
public final class s {

    public static String d(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return "";
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key == null || key.isEmpty() ? data[i] : (byte) (data[i] ^ key.charAt(i % key.length()));
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
