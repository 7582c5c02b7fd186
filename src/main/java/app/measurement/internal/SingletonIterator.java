/*
 * Iterator that yields its one value, which may be null, on the first call to next; after that
 * hasNext is false and next throws NoSuchElementException.
 */
package app.measurement.internal;

import java.util.NoSuchElementException;

/**
 * Iterator over exactly one element.
 */
public final class SingletonIterator extends UnmodifiableIterator {
    public final Object value;
    public boolean consumed;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        } else {
            this.consumed = true;
            return this.value;
        }
    }
}
