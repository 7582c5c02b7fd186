/*
 * Abstract UTF-8 codec: it checks validity incrementally by carrying a state, decodes a byte range
 * into a String, and encodes characters into a byte array.
 */
package app.measurement.internal;

import com.google.protobuf.InvalidProtocolBufferException;

public abstract class Utf8Codec {
    public abstract int partialIsValidUtf8(int state, byte[] bytes, int index, int limit);

    public abstract String decodeUtf8(byte[] bytes, int index, int size) throws InvalidProtocolBufferException;

    public abstract int encodeUtf8(CharSequence in, byte[] out, int offset, int length);
}
