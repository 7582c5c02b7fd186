/*
 * Incrementally gathers one ZIP local file header from input that arrives in arbitrary slices.
 * read first buffers the 30-byte fixed part and checks the signature, then keeps buffering until
 * the file name and extra field are present. toEntry turns the buffered bytes into a ZipEntry, and
 * it resets the parser only once a header is complete.
 */
package app.assetpack.impl;

import java.util.Arrays;

public final class ZipLocalHeaderParser {

    public long signature;
    public int fileNameLength;
    public int bytesRead;
    public boolean rawData;
    public long compressedSize;
    public int compressionMethod;
    public int expectedLength;
    public String fileName;
    public byte[] buffer;
    {
        // read enlarges this buffer when the name plus extra field push a header past 4096 bytes.
        buffer = new byte[0x1000];
    }

    public ZipLocalHeaderParser() {
        reset();
    }

    public final void reset() {
        bytesRead = 0;
        signature = -1;
        fileNameLength = -1;
        // expectedLength stays at the fixed 30 bytes until the real lengths are parsed; -1 marks
        // fields not yet read.
        expectedLength = 30;
        rawData = false;
        compressedSize = -1;
        compressionMethod = -1;
        fileName = null;
    }

    /**
     * Returns the bytes of data consumed, or -1 if the header is still short. For example, with a
     * 10-byte name and no extra field, 35 bytes give -1, and a following 20-byte call consumes 5
     * and returns 5.
     */
    public final int read(byte[] data, int offset, int length) {
        // The fixed part of a ZIP local file header is 30 bytes long.
        int copiedFirst = copyInto(30, data, offset, length);
        while (copiedFirst != -1) {
           if (signature == -1) {
                signature = AssetPackUtils.readUInt32LE(buffer, 0);
                // Local file header signature "PK\3\4".
                if (signature == 67324752L) {
                    rawData = false;
                    // Standard offsets: compressed size at 18, method at 8, name length at 26,
                    // extra length at 28. A 10-byte name with a 4-byte extra field gives an
                    // expectedLength of 44.
                    compressedSize = AssetPackUtils.readUInt32LE(buffer, 18);
                    compressionMethod = AssetPackUtils.readUInt16LE(buffer, 8);
                    fileNameLength = AssetPackUtils.readUInt16LE(buffer, 26);
                    int postfix = AssetPackUtils.readUInt16LE(buffer, 28);
                    expectedLength = postfix + 30 + fileNameLength;
                    // The buffer doubles until the header fits, for example from 4096 to 8192 for
                    // 5000 bytes, and copyOf keeps the bytes already read.
                    if (buffer.length < expectedLength) {
                        int len = buffer.length;
                        while (true) {
                            if (len >= expectedLength) {
                                break;
                            }
                            len += len;
                        }
                        buffer = Arrays.copyOf(buffer, len);
                    }
                } else {
                    // Any other signature marks raw data; read then returns only the bytes taken
                    // toward the 30-byte prefix.
                    rawData = true;
                    break;
                }
            }

            int nextCopy = copyInto(expectedLength, data, offset + copiedFirst, length - copiedFirst);
            if (nextCopy == -1) {
                return -1;
            }
            copiedFirst += nextCopy;
            if (!rawData && fileName == null) {
                // The name is decoded with the platform default charset from the bytes after the
                // fixed part.
                fileName = new String(buffer, 30, fileNameLength);
            }
            break;
        }
        return copiedFirst;
    }

    /**
     * Fills the buffer up to requiredLimit total bytes. It returns -1 if still short, the count
     * copied once the limit is reached, or 0 if the limit was already met.
     */
    public final int copyInto(int requiredLimit, byte[] data, int offset, int length) {
        int remaining;
        if (bytesRead < requiredLimit) {
            int copyLength = Math.min(length, requiredLimit - bytesRead);
            System.arraycopy(data, offset, buffer, this.bytesRead, copyLength);
            this.bytesRead += copyLength;
            return bytesRead < requiredLimit ? -1 : copyLength;
        } else {
            remaining = 0;
        }
        return remaining;
    }

    public final ZipEntry toEntry() {
        // For a short header, the entry gets true as its fourth argument and only the bytes so
        // far, and the state is kept so that read can continue it.
        if (bytesRead < expectedLength) {
            return new ZipEntry(
                    this.fileName,
                    this.compressedSize,
                    this.compressionMethod,
                    true,
                    this.rawData,
                    Arrays.copyOf(this.buffer, this.bytesRead)
            );
        }

        ZipEntry entry = new ZipEntry(
                this.fileName,
                this.compressedSize,
                this.compressionMethod,
                false,
                this.rawData,
                Arrays.copyOf(this.buffer, this.expectedLength)
        );

        // Resetting here means the next read starts a fresh header.
        reset();
        return entry;
    }
}
