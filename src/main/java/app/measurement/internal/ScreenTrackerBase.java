/*
 * Iterates over the bytes of a ByteString one at a time, from index 0 up to the size captured at
 * construction; next() boxes each byte, and remove() is unsupported.
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ScreenTrackerBase implements Iterator {

  public final ByteString array;        
  public int index;    
  public final int limit;

  public ScreenTrackerBase(ByteString array) {
    this.array = array;
    this.index = 0;
    this.limit = array.size();
  }

  public final byte nextByte() {
    int i = this.index;
    // Reading past the end throws NoSuchElementException instead of reading out of range.
    if (i >= this.limit) {
      throw new NoSuchElementException();
    }
    this.index = i + 1;
    return this.array.byteAt(i);
  }

  @Override
  public final boolean hasNext() { return this.index < this.limit; }

  @Override
  public Object next() { return Byte.valueOf(nextByte()); }

  @Override
  public final void remove() { throw new UnsupportedOperationException(); }

}
