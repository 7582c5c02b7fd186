package app.measurement.internal;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/** UTF-8 checks and coding through the JDK's strict UTF-8 charset. */
public class SafeUtf8Codec extends Utf8Codec {
    /** 0 when bytes[index, limit) is complete, valid UTF-8, else -1 (from a fresh state only). */
    @Override
    public int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
        if (state != 0) {
            return -1;
        }
        try {
            decode(bytes, index, limit - index);
            return 0;
        } catch (CharacterCodingException e) {
            return -1;
        }
    }

    @Override
    public String decodeUtf8(byte[] bytes, int index, int size) throws InvalidProtocolBufferException {
        try {
            return decode(bytes, index, size);
        } catch (CharacterCodingException e) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }
    }

    /** Writes the UTF-8 form of in at out[offset]; returns the index after the last byte. */
    @Override
    public int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
        byte[] encoded = in.toString().getBytes(StandardCharsets.UTF_8);
        if (encoded.length > length) {
            throw new ArrayIndexOutOfBoundsException("Failed writing " + in + " at index " + (offset + length));
        }
        System.arraycopy(encoded, 0, out, offset, encoded.length);
        return offset + encoded.length;
    }

    private static String decode(byte[] bytes, int index, int size) throws CharacterCodingException {
        CharBuffer chars = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes, index, size));
        return chars.toString();
    }
}
