/*
 * Consumes a zip archive as it streams in, parsing each local header with ZipLocalHeaderParser.
 * Stored non-directory entries are written as files under destDir, while the headers and data of
 * other entries go to the listener with their offsets. Once an end-of-archive entry appears, every
 * later byte goes to the listener. remainingBytes and bytesWritten carry the position between
 * write calls.
 */
package app.assetpack.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SlicedFileWriter extends OutputStream {
  public final File destDir;
  public final ExtractionListener listener;
  public final ZipLocalHeaderParser buffer = new ZipLocalHeaderParser();
  public ZipEntry currentEntry;
  public FileOutputStream currentOutput;
  public long remainingBytes;
  public long bytesWritten;

  @Override
  public final void write(byte[] buf, int pos, int len) throws IOException {
    while (len > 0) {
      // Nothing pending for the current entry: parse the next header
      if (remainingBytes == 0) {
        // bytesWritten becomes nonzero only after an end-of-archive entry, so from then on no
        // further headers are parsed.
        if (bytesWritten == 0) {
          int bytesRead = buffer.read(buf, pos, len);
          // -1 from the parser ends this call without consuming the rest of the input.
          if (bytesRead == -1) {
            return;
          }
          pos += bytesRead;
          len -= bytesRead;
          currentEntry = buffer.toEntry();
          if (currentEntry.isEndOfArchive) {
            remainingBytes = 0;
            listener.onHeader(currentEntry.headerBytes, currentEntry.headerBytes.length);
            bytesWritten = currentEntry.headerBytes.length;
          } else if (currentEntry.isStored() && !currentEntry.isDirectory()) {
            listener.onFileStart(currentEntry.headerBytes);
            File fullPath = resolveEntryFile(destDir, currentEntry.name);
            fullPath.getParentFile().mkdirs();
            remainingBytes = currentEntry.size;
            currentOutput = new FileOutputStream(fullPath);
          } else {
            listener.onHeader(currentEntry.headerBytes, currentEntry.headerBytes.length);
            remainingBytes = currentEntry.size;
          }
        }
      }

      if (currentEntry.isDirectory()) {
        continue;
      }

      int chunk;
      if (currentEntry.isEndOfArchive) {
        chunk = len;
        listener.onChunk(bytesWritten, buf, pos, chunk);
        bytesWritten += chunk;
      } else if (currentEntry.isStored()) {
        // Example: with 5000 bytes in hand and 1200 left in the entry, 1200 go to the file, it is
        // closed, and the other 3800 loop back to header parsing.
        chunk = (int) Math.min(len, remainingBytes);
        currentOutput.write(buf, pos, chunk);
        remainingBytes -= chunk;
        if (remainingBytes == 0) {
          currentOutput.close();
        }
      } else {
        chunk = (int) Math.min(len, remainingBytes);
        // The offset counts from the start of the entry, header included: with a 30-byte header
        // and size 100, the first chunk is at 30, and after 40 bytes the next is at 70.
        listener.onChunk(currentEntry.headerBytes.length + currentEntry.size - remainingBytes, buf, pos, chunk);
        remainingBytes -= chunk;
      }

      pos += chunk;
      len -= chunk;
    }
  }

  private static File resolveEntryFile(File dir, String name) throws IOException {
    File file = new File(dir, name);
    String base = dir.getCanonicalPath();
    // The trailing separator stops a sibling such as /data/pack2 from passing as inside
    // /data/pack.
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    if (!file.getCanonicalPath().startsWith(base)) {
      throw new IOException("Entry is outside of the target directory: " + name);
    }
    return file;
  }

  public SlicedFileWriter(File destDir, ExtractionListener listener) {
    this.destDir = destDir;
    this.listener = listener;
  }

  @Override
  public void close() throws IOException {
    if (currentOutput != null) {
      currentOutput.close();
    }
    super.close();
  }

  @Override
  public final void write(int i) throws IOException {
    byte[] b = new byte[] { (byte) i };
    write(b);
  }

  @Override
  public final void write(byte[] buf) throws IOException {
    write(buf, 0, buf.length);
  }
}
