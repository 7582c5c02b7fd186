/*
 * Read-only iterator over the list held by an UnmodifiableStringList, forwarding hasNext and next
 * to that list's own iterator, taken once at construction.
 */
package app.measurement.internal;

import java.util.Iterator;

public final class StringIterator implements Iterator {
    public final UnmodifiableStringList source;
    public Iterator<String> iterator;

    public StringIterator(UnmodifiableStringList list) {
        this.source = list;
        this.iterator = this.source.list.iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return iterator.next();
    }

    @Override
    public final void remove() {
        // remove always throws, so the wrapped list cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }
}
