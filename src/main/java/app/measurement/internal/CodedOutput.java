/*
 * Encodes protobuf wire-format values straight into a fixed array supplied by the caller,
 * advancing position after each byte. The static compute methods return exactly the byte counts
 * the write methods produce, so callers can size the array before writing. Tags pack a field
 * number with a wire type, varints emit seven bits per byte with the low group first, and
 * fixed-width values are written little-endian. The array never grows, so writing past its end
 * throws ArrayIndexOutOfBoundsException.
 */
package app.measurement.internal;

/**
 * Writes the protobuf wire format into a byte array, as protobuf's CodedOutputStream (array
 * encoder), for the copy's own ByteString and messages.
 */
public final class CodedOutput {
    public final byte[] buffer;
    public int position;
    /** The writer that schemas write this output's messages through. */
    public ProtoWriterAdapter wrapper;

    public CodedOutput(byte[] buffer) {
        this.buffer = buffer;
    }

    public void write(byte value) {
        buffer[position++] = value;
    }

    public void writeTag(int fieldNumber, int wireType) {
        // For example, field 1 with wire type 2 packs to (1 << 3) | 2 = 10, which takes one byte.
        writeUInt32NoTag((fieldNumber << 3) | wireType);
    }

    public void writeUInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        writeUInt32NoTag(value);
    }

    public void writeBytes(int fieldNumber, ByteString value) {
        writeTag(fieldNumber, 2);
        writeBytesNoTag(value);
    }

    public void writeBytesNoTag(ByteString value) {
        // The length prefix has to come before the bytes so a reader knows where the value ends.
        writeUInt32NoTag(value.size());
        byte[] bytes = value.toByteArray();
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    public void writeMessageNoTag(MessageType value) {
        writeBytesNoTag(value.toByteString());
    }

    public void writeUInt32NoTag(int value) {
        // For example, 300 writes (300 & 0x7F) | 0x80 = 0xAC, then 300 >>> 7 = 2 as 0x02. The
        // unsigned shift makes negative ints stop after five bytes.
        while ((value & ~0x7F) != 0) {
            buffer[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[position++] = (byte) value;
    }

    public void writeUInt64NoTag(long value) {
        while ((value & ~0x7FL) != 0) {
            buffer[position++] = (byte) (((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[position++] = (byte) value;
    }

    public void writeFixed32NoTag(int value) {
        for (int i = 0; i < 4; i++) {
            // Lowest byte first, so 1 is written as 01 00 00 00.
            buffer[position++] = (byte) (value >> (8 * i));
        }
    }

    public void writeFixed64NoTag(long value) {
        for (int i = 0; i < 8; i++) {
            buffer[position++] = (byte) (value >> (8 * i));
        }
    }

    public static int encodeZigZag32(int n) {
        // Maps small magnitudes to small unsigned values: 0 becomes 0, -1 becomes 1, 1 becomes 2
        // and -2 becomes 3.
        return (n << 1) ^ (n >> 31);
    }

    public static long encodeZigZag64(long n) {
        return (n << 1) ^ (n >> 63);
    }

    public static int computeTagSize(int fieldNumber) {
        return computeUInt32SizeNoTag(fieldNumber << 3);
    }

    public static int computeUInt32SizeNoTag(int value) {
        int size = 1;
        // Follows the same loop as writeUInt32NoTag, so a value under 128 counts 1 byte and any
        // negative int counts 5.
        while ((value & ~0x7F) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeUInt32SizeNoTag(value);
    }

    public static int computeUInt64Size(int fieldNumber, long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return computeTagSize(fieldNumber) + size;
    }

    public static int computeFixed32Size(int fieldNumber) {
        return computeTagSize(fieldNumber) + 4;
    }

    public static int computeFixed64Size(int fieldNumber) {
        return computeTagSize(fieldNumber) + 8;
    }

    public static int computeBytesSize(int fieldNumber, ByteString value) {
        // For example, field 1 with 3 bytes of data is 1 tag byte + 1 length byte + 3 = 5.
        return computeTagSize(fieldNumber) + computeUInt32SizeNoTag(value.size()) + value.size();
    }
}
