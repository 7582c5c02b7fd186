/*
 * Map entry view over an entry whose value is a LazyFieldHolder, exposing the holder's lazyValue
 * as the value and replacing it in place on setValue.
 */
package app.measurement.internal;

import java.util.Map;

public final class LazyFieldEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyFieldHolder> entry;

    @Override
    public final K getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyFieldHolder nullCheck = entry.getValue();
        // A missing holder reads as a null value.
        if (nullCheck != null) {
            return nullCheck.lazyValue;
        }
        return null;
    }

    @Override
    public final Object setValue(Object value) {
        if (!(value instanceof MessageType)) {
            throw new IllegalArgumentException("LazyField now only used for MessageSet, "
                + "and the value of MessageSet must be an instance of MessageLite");
        }
        LazyFieldHolder field = entry.getValue();
        MessageType message = (MessageType) value;
        MessageType previous = field.lazyValue;
        // byteString is cleared so the holder keeps only the new message; the old lazyValue,
        // possibly null, is returned, and a missing holder here throws NullPointerException.
        field.byteString = null;
        field.lazyValue = message;
        return previous;
    }

    public LazyFieldEntry(Map.Entry entry, EntryMarker marker) {
        this.entry = entry;
    }
}
