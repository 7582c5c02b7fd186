/*
 * Gives immutable sets a shared base: iteration goes through the subclass's unmodifiableIterator,
 * asList builds a list view and caches it, and equals and hashCode follow the Set contract so any
 * Set holding the same elements compares equal.
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.Set;

/** An immutable set, as Guava's ImmutableSet. */
public abstract class ImmutableCollectionBase<E> extends ImmutableCollection<E> implements Set<E> {
    /**
     * Null until the first asList() call builds it.
     */
    private transient ImmutableList<E> asList;

    /** The smallest power-of-two table that keeps the set at most 70 % full. */
    public static int chooseTableSize(int setSize) {
        setSize = Math.max(setSize, 2);
        if (setSize < 751619276) {
            // Example: setSize 10 gives highestOneBit(9) << 1 = 16, and 16 * 0.7 = 11.2 covers 10;
            // setSize 12 fails that test and doubles once to 32.
            int tableSize = Integer.highestOneBit(setSize - 1) << 1;
            while (tableSize * 0.7 < setSize) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        // Past the loop's range the table is capped at 2^30, and sets of 2^30 elements or more are
        // refused.
        if (setSize >= 1 << 30) {
            throw new IllegalArgumentException("collection too large");
        }
        return 1 << 30;
    }

    public abstract UnmodifiableIterator<E> unmodifiableIterator();

    @Override
    public Iterator<E> iterator() {
        return unmodifiableIterator();
    }

    public ImmutableList<E> asList() {
        ImmutableList<E> list = asList;
        return list == null ? (asList = createAsList()) : list;
    }

    public ImmutableList<E> createAsList() {
        return new ImmutableArray<>(toArray(), size());
    }

    public boolean isHashCached() {
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set<?> other = (Set<?>) object;
        // Sizes must match before containment is checked, so a subset of other cannot pass as
        // equal.
        return size() == other.size() && containsAll(other);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (E element : this) {
            // Summing element hashes, with null as 0, gives the same value any Set with these
            // elements must return.
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
