/*
 * A read-only iterator over the keys of an ExtraBundle's inner bundle, returning each as a String;
 * remove always throws UnsupportedOperationException.
 */
package app.analytics.internal;

import java.util.Iterator;

public final class KeyIterator implements Iterator {
    public Iterator<String> keys;
    public final ExtraBundle owner;

    public KeyIterator(ExtraBundle eventParams) {
        this.owner = eventParams;
        // The key-set iterator is taken once, when the iterator is built.
        this.keys = this.owner.bundle.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override
    public final Object next() {
        return (String) this.keys.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
