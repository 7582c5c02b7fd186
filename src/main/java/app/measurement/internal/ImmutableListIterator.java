/*
 * List iterator base whose add and set throw UnsupportedOperationException, so subclasses supply
 * only navigation. Both methods are final and deprecated, which flags such calls at compile time.
 */
package app.measurement.internal;

import java.util.ListIterator;

public abstract class ImmutableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {
    @Override // java.util.ListIterator
    @Deprecated
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }
}
