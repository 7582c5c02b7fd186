/*
 * Immutable set of exactly one element. size is 1, contains compares with equals, and iteration
 * and asList wrap the element. hashCode is the element's hash, cached in hashCodeCache, where zero
 * means not yet cached.
 */
package app.measurement.internal;

import java.util.Iterator;

public final class SingletonSet<E> extends ImmutableCollectionBase<E> {

    public final transient E element;

    public transient int hashCodeCache;

    public SingletonSet(E e){
        if (e != null){
            this.element = e;
        }else {
            // A null element is rejected with NullPointerException; the two-argument constructor
            // skips this check.
            throw null;
        }
    }

    /**
     * Takes a precomputed hash; passing 0 leaves hashCode to compute it lazily.
     */
    public SingletonSet(E e, int i) {
        this.element = e;
        this.hashCodeCache = i;
    }

    @Override
    public final ImmutableList<E> createAsList() {
        return ImmutableList.of(this.element);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final boolean isHashCached() {
        return this.hashCodeCache != 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Iterator<E> iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final String toString() {
        String obj = this.element.toString();
        int length = String.valueOf(obj).length();
        // Capacity is the text length plus two brackets, e.g. element "ab" gives "[ab]".
        StringBuilder sb = new StringBuilder(length + 2);
        sb.append('[');
        sb.append(obj);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final UnmodifiableIterator<E> unmodifiableIterator() {
        final E e = this.element;
        return new SingletonIterator(e);
    }

    @Override
    public final int hashCode() {
        int i = this.hashCodeCache;
        // An element whose hash is 0 is recomputed on every call, because 0 marks the cache as
        // empty.
        if (i != 0) {
            return i;
        }
        int hashCode = this.element.hashCode();
        this.hashCodeCache = hashCode;
        return hashCode;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final int copyInto(Object[] objArr, int i) {
        objArr[i] = this.element;
        // Returns the next free index, e.g. i=4 writes slot 4 and returns 5.
        return i + 1;
    }
};
