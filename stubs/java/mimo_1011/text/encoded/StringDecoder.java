package mimo_1011.text.encoded;

import mimo_1011.s.s.s;

/** Stand-in for the string decoder mimo_1011.text.encoded.StringDecoder: decodes as the shared mimo_1011.s.s.s does. */
public final class StringDecoder {

    public static String decode(byte[] data, String key) {
        return s.d(data, key);
    }
}
