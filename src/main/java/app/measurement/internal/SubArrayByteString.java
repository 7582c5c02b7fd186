/*
 * Byte-string view over a window of a shared buffer. Every index is shifted by offset; byteAt
 * checks the index against length, while internalByteAt reads without checking.
 */
package app.measurement.internal;

import util.text.TextBuilders;

public final class SubArrayByteString extends ArrayByteSequence {
    public final int offset;
    public final int length;

    public SubArrayByteString(byte[] buffer, int offset, int length) {
        super(buffer);
        // The range is validated before any field is set, so a window that extends past the buffer
        // makes construction fail.
        ByteString.checkRange(offset, offset + length, buffer.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte internalByteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final byte byteAt(int index) {
        // A single sign test covers both bounds. With length 4, index 4 gives 4 - 5 = -1, and
        // index -1 is negative itself; either way the OR comes out negative.
        if (((this.length - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(TextBuilders.buildIndexed(22, "Index < 0: ", index));
            } else {
                throw new ArrayIndexOutOfBoundsException(TextBuilders.buildMixed(40, "Index > length: ", index, ", ", this.length));
            }
        } else {
            return this.bytes[this.offset + index];
        }
    }

    @Override
    public final int offset() {
        return this.offset;
    }
}
