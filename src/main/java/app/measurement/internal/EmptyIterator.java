/*
 * hasNext always answers false and next always throws NoSuchElementException, so any loop over it
 * ends at once.
 */
package app.measurement.internal;

import java.util.NoSuchElementException;

/** An iterator over nothing. */
public final class EmptyIterator extends UnmodifiableIterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
