/*
 * Iterator over map entries that wraps each entry whose value is a LazyFieldHolder in a
 * LazyFieldEntry and returns other entries unchanged; remove goes to the underlying iterator.
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator {

    public Iterator<Map.Entry<K, Object>> entries;

    public LazyEntryIterator(Iterator<Map.Entry<K, Object>> entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final void remove() {
        this.entries.remove();
    }

    @Override
    public final Object next() {
        Map.Entry<K, Object> entry = this.entries.next();
        Object value = entry.getValue();
        // The check is made per entry, on each call to next.
        if (value instanceof LazyFieldHolder) {
            return new LazyFieldEntry(entry, null);
        }
        return entry;
    }
}
