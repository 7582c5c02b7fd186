/*
 * Builds a read-only random-access list on the subclass's get and size: iteration, listIterator
 * and search all go through get(index), subList copies the range into a new ImmutableArray instead
 * of viewing it, and every positional mutator throws UnsupportedOperationException.
 */
package app.measurement.internal;

import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/** An immutable list, as Guava's ImmutableList. */
public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {

    public static <E> ImmutableList<E> of(E element) {
        return new ImmutableArray<>(new Object[] {element}, 1);
    }

    public UnmodifiableIterator<E> unmodifiableIterator() {
        return listIterator();
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        return listIterator();
    }

    @Override
    public ImmutableListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImmutableListIterator<E> listIterator(int index) {
        // Each call makes a new IndexedListIterator starting at index, so iterator() and
        // unmodifiableIterator() both start at 0.
        return new IndexedListIterator(this, index);
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public int indexOf(Object object) {
        // Calls equals on the stored element with the probe as argument, scanning from the front;
        // lastIndexOf scans from the back, so with duplicates the two answers differ.
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(object)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).equals(object)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        // Example: subList(1, 4) copies get(1), get(2) and get(3) into a new three-element array,
        // so the result does not refer back to this list.
        Object[] elements = new Object[toIndex - fromIndex];
        for (int i = fromIndex; i < toIndex; i++) {
            elements[i - fromIndex] = get(i);
        }
        return new ImmutableArray<>(elements, elements.length);
    }

    @Override
    @Deprecated
    public final boolean addAll(int index, Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }
}
