/*
 * Holds a set as an element array plus an open-addressed hash table probed linearly; the hash code
 * is computed by the creator and returned as given, and iteration and asList read the element
 * array in order.
 */
package app.measurement.internal;

import app.common.AppUtils;

/** An immutable set of several elements with an open-addressed hash table, as Guava's. */
public final class RegularImmutableSet<E> extends ImmutableCollectionBase<E> {
    /**
     * A null table makes contains answer false before any probing.
     */
    public static final RegularImmutableSet<Object> EMPTY = new RegularImmutableSet<>(new Object[0], 0, null, 0, 0);

    public final transient Object[] elements;
    public final transient int hashCode;
    public final transient Object[] table;
    public final transient int mask;
    public final transient int size;

    public RegularImmutableSet(Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public boolean contains(Object target) {
        if (target == null || table == null) {
            return false;
        }
        // Linear probing from the smeared hash: with mask 15 and a smeared value of 37 the probe
        // reads slots 5, 6, 7 and onward until a match or a null slot, so the table must hold a
        // null slot or the loop never ends.
        for (int i = AppUtils.smear(target.hashCode()); ; i++) {
            Object candidate = table[i & mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(target)) {
                return true;
            }
        }
    }

    @Override
    public UnmodifiableIterator<E> unmodifiableIterator() {
        return asList().unmodifiableIterator();
    }

    @Override
    public ImmutableList<E> createAsList() {
        // Only the first size entries of elements form the list.
        return new ImmutableArray<>(elements, size);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean isHashCached() {
        return true;
    }

    @Override
    public boolean isPartialView() {
        return false;
    }
}
