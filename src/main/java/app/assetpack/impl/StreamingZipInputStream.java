/*
 * Reads a ZIP archive forward from a stream, one local file header at a time. readNextEntry parses
 * a header through recordBuffer and sets remainingBytes to the entry's size. read then returns at
 * most that many bytes of entry data. Calling readNextEntry again first skips any unread data of
 * the current entry. Reaching the end of the stream or the central directory ends the sequence,
 * and later calls return a sentinel entry with null and -1 fields.
 */
package app.assetpack.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipException;

public final class StreamingZipInputStream extends FilterInputStream {
  /** Collects the header bytes read so far and builds entries from them. */
  public final ZipLocalHeaderParser recordBuffer = new ZipLocalHeaderParser();

  /** Scratch buffer for header bytes and skipped entry data. */
  public byte[] buffer = new byte[4096];

  public long remainingBytes;

  public boolean reachedEnd = false;

  public boolean reachedCentralDirectory = false;

  /**
   * Turns end of stream into zero bytes read, so callers compare counts instead of checking for
   * -1.
   */
  public final int readUpTo(byte[] buffer, int offset, int length) throws IOException {
    return Math.max(0, super.read(buffer, offset, length));
  }

  /**
   * Makes up to two reads to collect length bytes, which the buffer must already hold. On a short
   * result it returns false, and the caller marks the stream ended and returns whatever entry the
   * parser can build.
   */
  public final boolean fillBuffer(int length) throws IOException {
    int firstRegionRead = readUpTo(buffer, 0, length);
    if (firstRegionRead != length) {
      int secondRegionRead = readUpTo(buffer, firstRegionRead, length - firstRegionRead);
      if (secondRegionRead != length - firstRegionRead) {
        recordBuffer.read(buffer, 0, firstRegionRead);
        return false;
      }
    }
    recordBuffer.read(buffer, 0, length);
    return true;
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    return this.read(buffer, 0, buffer.length);
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    if (remainingBytes <= 0 || reachedEnd) {
      return -1;
    }
    // The read is capped by remainingBytes, so it never crosses into the next header. A zero
    // result, including end of stream, marks the stream ended.
    int read = Math.max(0, super.read(buffer, offset, (int) Math.min(remainingBytes, length)));
    remainingBytes -= read;
    if (read == 0) {
      reachedEnd = true;
    }
    return read;
  }

  public final ZipEntry readNextEntry() throws IOException {
    if (remainingBytes > 0) {
      // Skip until the end of last entry.
      while (read(buffer, 0, buffer.length) != -1);
    }
    if (reachedEnd || reachedCentralDirectory) {
      return new ZipEntry(null, -1L, -1, false, false, null);
    }
    // 30 bytes is the fixed part of a local file header.
    if (!fillBuffer(30)) {
      reachedEnd = true;
      return recordBuffer.toEntry();
    }

    ZipEntry entry = recordBuffer.toEntry();
    if (entry.isEndOfArchive) {
      reachedCentralDirectory = true;
      return entry;
    }
    if (entry.size == 4294967295L) {
      throw new ZipException("Files bigger than 4GiB are not supported.");
    }

    int remainingFileNameAndExtraLength = recordBuffer.expectedLength - 30;
    if (remainingFileNameAndExtraLength > buffer.length) {
      int newLength = buffer.length;
      // The buffer doubles until it fits. A 4096-byte buffer needing 5000 bytes of name and extra
      // fields grows to 8192.
      while (newLength < remainingFileNameAndExtraLength) {
        newLength = newLength + newLength;
      }
      buffer = Arrays.copyOf(buffer, newLength);
    }
    if (!fillBuffer(remainingFileNameAndExtraLength)) {
      reachedEnd = true;
      return recordBuffer.toEntry();
    }

    entry = recordBuffer.toEntry();
    // From here read serves exactly this entry's data.
    remainingBytes = entry.size;
    return entry;
  }

  public StreamingZipInputStream(InputStream inputStream) {
    super(inputStream);
  }
}
