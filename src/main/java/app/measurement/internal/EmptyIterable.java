/*
 * Returns the same Iterators.EMPTY_ITR object on every call, so no new iterator is allocated.
 */
package app.measurement.internal;

import java.util.Iterator;

/** An iterable over nothing. */
public final class EmptyIterable implements Iterable<Object> {
    @Override
    public Iterator<Object> iterator() {
        return Iterators.EMPTY_ITR;
    }
}
