/*
 * Bidirectional iterator over an ImmutableList whose cursor sits between elements, from 0 up to
 * the size captured at construction. next reads at the cursor and then advances; previous steps
 * back and then reads.
 */
package app.measurement.internal;

import java.util.NoSuchElementException;

import com.google.common.base.Preconditions;

public final class IndexedListIterator extends ImmutableListIterator {
    public final ImmutableList list;
    public int index;
    public final int size;

    public IndexedListIterator(ImmutableList list2, int i) {
        int size2 = list2.size();
        // The start may equal the size, placing the cursor after the last element; a start outside
        // 0..size throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(i, size2);
        this.size = size2;
        this.index = i;
        this.list = list2;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            ImmutableList items = this.list;
            int i = this.index;
            this.index = i + 1;
            return items.get(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            ImmutableList items = this.list;
            // Example: with size 3 and index 3, hasNext is false, and previous returns element 2
            // and leaves index at 2.
            int i = this.index - 1;
            this.index = i;
            return items.get(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Returns -1 at the start, as ListIterator requires.
        return this.index - 1;
    }
}
