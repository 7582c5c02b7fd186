package app.measurement.internal;

import java.nio.charset.StandardCharsets;

/** Decodes UTF-8 bytes to a string. */
public final class Utf8Decoder {
    private Utf8Decoder() {}

    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
