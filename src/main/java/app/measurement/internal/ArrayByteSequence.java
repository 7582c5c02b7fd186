/*
 * ByteString backed by a whole byte array, so offset stays at zero and size is the array length.
 * Equality with another array-backed instance checks sizes, then cached hashes, then bytes, while
 * other ByteString kinds are handed to their own equals. substring returns the shared EMPTY for a
 * zero-length range and otherwise a SubArrayByteString view over the same array.
 */
package app.measurement.internal;

import util.text.TextBuilders;

public class ArrayByteSequence extends ByteString {

    public final byte[] bytes;

    public ArrayByteSequence(byte[] bytes) {
        if (bytes != null) {
            this.bytes = bytes;
        } else {
            // A null array makes construction throw NullPointerException, so bytes is never null
            // afterwards.
            throw null;
        }
    }

    @Override
    public byte internalByteAt(int index) {
        return bytes[index];
    }

    /**
     * Zero because the sequence spans the entire array; equals and substring add this offset to
     * indices.
     */
    public int offset() {
        return 0;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    public int size() {
        return this.bytes.length;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ByteString)) {
            return false;
        }
        if (this.size() != ((ByteString) o).size()) {
            return false;
        }
        // Two empty sequences are equal regardless of their concrete type.
        if (this.size() == 0) {
            return true;
        }
        if (o instanceof ArrayByteSequence) {
            ArrayByteSequence other = (ArrayByteSequence)o;
            int tmpThisHash = this.hash;
            int tmpThatHash = other.hash;
            // A hash of zero is treated as not yet computed, so the bytes get compared; two
            // nonzero hashes that differ prove inequality without a scan.
            if (tmpThisHash == 0 || tmpThatHash == 0 || tmpThisHash == tmpThatHash) {
                int len = this.size();

                if (len <= other.size()) {
                    if (len <= other.size()) {
                        byte[] ourBytes = this.bytes;
                        byte[] theirBytes = other.bytes;
                        int ourOffset = this.offset();
                        int ourLimit = ourOffset + len;
                        for (int ourIndex = this.offset(), theirIndex = other.offset();
                             ourIndex < ourLimit;
                             ourIndex++, theirIndex++) {
                            // Sizes already match, so the scan stops at the first differing byte,
                            // e.g. {1,2,3} against {1,2,4} fails at index 2.
                            if (ourBytes[ourIndex] != theirBytes[theirIndex]) {
                                return false;
                            }
                        }
                        return true;
                    } else {
                        int thatOffset = other.size();
                        throw new IllegalArgumentException(TextBuilders.buildMixed(59, "Ran off end of other: 0, ", len, ", ", thatOffset));
                    }
                } else {
                    int thisSize = this.size();
                    StringBuilder obj_size2 = new StringBuilder(40);
                    obj_size2.append("Length too large: ");
                    obj_size2.append(len);
                    obj_size2.append(thisSize);
                    throw new IllegalArgumentException(obj_size2.toString());
                }
            }else {
                return false;
            }
        } else {
            // Lets the other subclass apply its own comparison, so equality stays symmetric.
            return o.equals(this);
        }
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        // the view starts at beginIndex
        int b = ByteString.checkRange(beginIndex, endIndex, this.size());
        // A zero length yields the shared EMPTY instance instead of a new view.
        if (b == 0) {
            return ByteString.EMPTY;
        } else {
            return new SubArrayByteString(this.bytes, this.offset() + beginIndex, b);
        }
    }
}
