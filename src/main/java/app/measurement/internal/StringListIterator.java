/*
 * Wraps an iterator over the list's backing list field, starting at a given index; navigation
 * calls pass through and every mutator throws UnsupportedOperationException.
 */
package app.measurement.internal;

import java.util.ListIterator;

/** A read-only list iterator over an {@link UnmodifiableStringList}. */
public final class StringListIterator implements ListIterator<String> {
    /**
     * Positioned by the constructor, it holds the cursor state that every navigation call reads.
     */
    public final ListIterator<String> iterator;

    @SuppressWarnings("unchecked")
    public StringListIterator(UnmodifiableStringList list, int index) {
        this.iterator = list.list.listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return iterator.next();
    }

    @Override
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public String previous() {
        return iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        // remove, set and add all throw, so the backing list cannot be changed through this
        // iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String value) {
        throw new UnsupportedOperationException();
    }
}
