/*
 * Base for iterators that always reject remove; subclasses implement only hasNext and next.
 */
package app.measurement.internal;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
