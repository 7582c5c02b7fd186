/*
 * Wraps another InputStream and lets at most remaining bytes through, reporting end of stream once
 * the budget reaches zero. Each read lowers the budget, and close shuts the wrapped stream.
 */
package app.assetpack.impl;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
  public final InputStream stream;
  public long remaining;

  public LimitedInputStream(InputStream stream, long remaining) {
    this.stream = stream;
    this.remaining = remaining;
  }

  @Override
  public final void close() throws IOException {
    super.close();
    this.stream.close();
    // Zeroing the budget makes any read after close return -1 at once, without touching the closed
    // stream.
    this.remaining = 0;
  }

  @Override
  public final int read() throws IOException {
    if (this.remaining <= 0) {
      return -1;
    }
    this.remaining--;
    return this.stream.read();
  }

  @Override
  public final int read(byte[] b, int offset, int length) throws IOException {
    if (this.remaining <= 0) {
      return -1;
    }
    // Clamp the length to the min of the passed in length and the remaining
    // bytes allowed.
    int l = (int) Math.min((long) length, this.remaining);
    // With remaining 10 and length 4096, only 10 bytes are requested. The cast cannot lose data
    // because the minimum never exceeds length, which is an int. A -1 result leaves the budget
    // unchanged.
    int dataRead = this.stream.read(b, offset, l);
    if (dataRead != -1) {
      this.remaining -= dataRead;
    }
    return dataRead;
  }
}
