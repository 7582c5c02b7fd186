/*
 * Reads the files of an enumeration, in order, as one continuous input stream. At most one file is
 * open at a time: the constructor opens the first, and both read methods move to the next file
 * when the current one ends, returning -1 once the enumeration runs out.
 */
package app.assetpack.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class ConcatenatedFileInputStream extends InputStream {
  public final Enumeration<File> files;
  public InputStream currentStream;

  public ConcatenatedFileInputStream(Enumeration<File> files) throws IOException {
    this.files = files;
    openNextFile();
  }

  @Override
  public final void close() throws IOException {
    super.close();
    if (currentStream != null) {
      currentStream.close();
      currentStream = null;
    }
  }

  /**
   * Closes the finished file before opening the next; currentStream becomes null when no files
   * remain, which both read methods treat as end of stream.
   */
  public final void openNextFile() throws IOException {
    if (currentStream != null) {
      currentStream.close();
    }
    currentStream = files.hasMoreElements()
      ? new FileInputStream(files.nextElement())
      : null;
  }

  @Override
  public final int read() throws IOException {
    while (currentStream != null) {
      int ret = currentStream.read();
      if (ret != -1) return ret;
      openNextFile();
    }
    return -1;
  }

  @Override
  public final int read(byte[] buf, int off, int len) {
    try {
      if (currentStream == null) {
        return -1;
      } else if (buf == null) {
        throw new NullPointerException();
      } else if (off >= 0 && len >= 0 && len <= buf.length - off) {
        if (len == 0) {
          return 0;
        } else {
          do {
            int ret = currentStream.read(buf, off, len);
            // A zero or -1 result counts as the end of this file, so the read moves on to the next
            // file instead of returning 0.
            if (ret > 0) return ret;
            openNextFile();
          } while (currentStream != null);

          return -1;
        }
      } else {
        throw new IndexOutOfBoundsException();
      }
    }
    catch (Throwable throwable) {
      // Passes I/O errors through unchanged as checked exceptions, though the signature declares
      // none.
      throw rethrowUnchecked(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
