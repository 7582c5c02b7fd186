/*
 * Immutable list backed by an array whose first length slots hold the elements; the array may be
 * longer, and internalArray() exposes it directly.
 */
package app.measurement.internal;

import com.google.common.base.Preconditions;

public final class ImmutableArray<E> extends ImmutableList<E> {

    public static final ImmutableList<Object> EMPTY = new ImmutableArray<>(new Object[0], 0);

    public final transient Object[] elements;
    public final transient int length;

    public ImmutableArray(Object[] elements, int length) {
      this.elements = elements;
      this.length = length;
    }

    @Override
    public final int internalArrayEnd() { return length; }

    @Override
    public final int internalArrayStart() { return 0; }

    @Override
    public final int copyInto(Object[] dst, int pos) {
      System.arraycopy(this.elements, 0, dst, pos, this.length);
      // Returns the next free position in dst, so pos 3 with length 4 gives 7.
      return pos + this.length;
    }

    @Override
    public final boolean isPartialView() { return false; }

    @Override
    public final E get(int index) {
      // Bounds are checked against length, not the array size, so slots past length are never
      // returned.
      Preconditions.checkElementIndex(index, this.length);
      return (E) this.elements[index];
    }

    @Override
    public final Object[] internalArray() { return this.elements; }

    @Override
    public final int size() { return this.length; }

}
