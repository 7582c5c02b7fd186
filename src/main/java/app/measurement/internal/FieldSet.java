/*
 * Holds a message's extension values in a sorted map keyed by extension descriptor. Sets can be
 * copied and merged and can be locked against change, and a shared immutable empty set is
 * available. The static computeElementSize always throws, so this set does not size extension
 * fields.
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.Map;

/** The extension fields of a message, as protobuf's FieldSet. */
public final class FieldSet {
    public static final FieldSet EMPTY = new FieldSet();

    static {
        // Locks the shared empty set so no caller can add to it.
        EMPTY.makeImmutable();
    }

    /**
     * A sorted map sized for 16 fields.
     */
    public final SmallSortedMap<GeneratedMessage.ExtensionDescriptor, Object> fields = SmallSortedMap.newFieldMap(16);

    public boolean isImmutable() {
        return fields.isImmutable;
    }

    public void makeImmutable() {
        fields.makeImmutable();
    }

    public FieldSet copy() {
        // The copy starts unlocked, so it is mutable even when the source is immutable.
        FieldSet copy = new FieldSet();
        copy.mergeFrom(this);
        return copy;
    }

    public void mergeFrom(FieldSet other) {
        for (Map.Entry<GeneratedMessage.ExtensionDescriptor, Object> entry : other.fields.entrySet()) {
            // Entries are copied by reference, and a key already present takes the incoming value.
            fields.put(entry.getKey(), entry.getValue());
        }
    }

    public boolean isInitialized() {
        for (Object value : fields.values()) {
            if (value instanceof MessageType && !((MessageType) value).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public Iterator<Map.Entry<GeneratedMessage.ExtensionDescriptor, Object>> iterator() {
        return fields.entrySet().iterator();
    }

    /** The copy supports no known extensions (see UnsupportedExtensionSchema). */
    public static int computeElementSize(Map.Entry<?, ?> entry) {
        throw new UnsupportedOperationException("Extensions are not supported: " + entry.getKey());
    }
}
