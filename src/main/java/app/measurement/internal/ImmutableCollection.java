package app.measurement.internal;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Base class for read-only collections; every mutating method throws.
 */
public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {

  public static final Object[] EMPTY_ARRAY = new Object[0];

  @Override
  public abstract Iterator<E> iterator();

  @Override
  public final Object[] toArray() { return toArray(EMPTY_ARRAY); }

  @Override
  public final <T> T[] toArray(T[] other) {
    if (other == null) {
      throw new NullPointerException();
    }
    int size = size();
    if (other.length < size) {
      // Fast path: a subclass that exposes a backing array has its range copied straight into a
      // new array of the caller's runtime type.
      Object[] internal = internalArray();
      if (internal != null) {
        return (T[]) Arrays.copyOfRange(
            internal, internalArrayStart(), internalArrayEnd(), other.getClass());
      }
      // The array is too small, so a new one of the same component type and exactly size()
      // elements is allocated.
      other = (T[]) Array.newInstance(other.getClass().getComponentType(), size);
    } else if (other.length > size) {
      // Follows the Collection contract: the slot right after the last element is nulled. For
      // example, size 3 and length 5 sets other[3], leaving other[4] as it was.
      other[size] = null;
    }
    copyInto(other, 0);
    return other;
  }

  @Override
  public abstract boolean contains(@NullableDecl Object object);

  @Override @Deprecated public final boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  @Override @Deprecated public final boolean addAll(Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  @Override @Deprecated public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override @Deprecated public final boolean remove(Object object) {
    throw new UnsupportedOperationException();
  }

  @Override @Deprecated public final boolean removeAll(Collection<?> oldElements) {
    throw new UnsupportedOperationException();
  }

  @Override @Deprecated public final boolean retainAll(Collection<?> elementsToKeep) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the array that backs the elements, or {@code null} if there is none.
   */
  @NullableDecl
  public Object[] internalArray() {
    // A subclass that returns a non-null array here must also override internalArrayStart and
    // internalArrayEnd, which otherwise throw.
    return null;
  }

  /**
   * Offset of the first element in {@link #internalArray}.
   */
  public int internalArrayStart() {
    throw new UnsupportedOperationException();
  }

  /**
   * Offset just past the last element in {@link #internalArray}.
   */
  public int internalArrayEnd() {
    throw new UnsupportedOperationException();
  }

  /**
   * Copies the elements into {@code dst} starting at {@code offset} and returns the
   * offset after the last one written.
   */
  public int copyInto(Object[] dst, int offset) {
    // dst must have room for size() elements from offset. The result is offset + size(), ready for
    // the next copy.
    Iterator<E> itr = iterator();

    while (itr.hasNext()) {
      dst[offset++] = itr.next();
    }
    return offset;
  }

    /**
     * Whether this collection is a view of part of a larger collection.
     */
    public abstract boolean isPartialView();

}
