/*
 * Holds an immutable byte sequence. Subclasses supply byte access, size and slicing, and this base
 * builds array copies, UTF-8 text, range checks and a cached hash from them. Both toByteArray and
 * hashCode walk internalByteAt from 0 to size(), so a subclass only has to implement the abstract
 * accessors.
 */
package app.measurement.internal;

import java.nio.charset.StandardCharsets;

/** An immutable byte sequence, as protobuf's ByteString. */
public abstract class ByteString {
    /**
     * A shared zero-length sequence backed by an empty array.
     */
    public static final ByteString EMPTY = new ArrayByteSequence(new byte[0]);

    /** Cached hash code; 0 means not yet computed. */
    public int hash;

    public abstract byte byteAt(int index);

    public abstract byte internalByteAt(int index);

    public abstract int size();

    public abstract ByteString substring(int beginIndex, int endIndex);

    public final byte[] toByteArray() {
        byte[] bytes = new byte[size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = internalByteAt(i);
        }
        return bytes;
    }

    public final String toStringUtf8() {
        return new String(toByteArray(), StandardCharsets.UTF_8);
    }

    /** Checks that [start, end) lies within size and returns its length. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // ORing the four values gives a negative result when any one of them is negative, so a
        // single test rejects every bad range. For example, start 2, end 5 and size 4 make size -
        // end equal to -1, which reaches the end-index message.
        if ((start | end | length | (size - end)) < 0) {
            if (start < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
            }
            if (end < start) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
            }
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            // The hash is seeded with the length, so sequences of different lengths start from
            // different values.
            h = size;
            for (int i = 0; i < size; i++) {
                h = h * 31 + internalByteAt(i);
            }
            // A computed 0 is stored as 1 so that 0 keeps meaning "not computed". An empty
            // sequence hashes to 0 and is stored as 1; a single zero byte gives 1 * 31 + 0 = 31.
            hash = h == 0 ? 1 : h;
        }
        return hash;
    }
}
