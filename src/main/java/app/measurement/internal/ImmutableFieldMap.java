/*
 * Field map whose makeImmutable first wraps in an unmodifiable list the value of each field whose
 * key reports isInitialized. It does this for both array entries and overflow entries, then lets
 * SmallSortedMap freeze the map itself.
 */
package app.measurement.internal;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldMap<F extends ProtoEnumLite<F>> extends SmallSortedMap<F, Object> {
    public ImmutableFieldMap(int capacity) {
        super(capacity, null);
    }

    @Override
    public final void makeImmutable() {
        // Skipped once the map is already immutable, so the lists are not wrapped a second time.
        if (!this.isImmutable) {
            for (int i = 0; i < getNumArrayEntries(); i++) {
                Map.Entry entry = getArrayEntryAt(i);
                if (((ProtoEnumLite) entry.getKey()).isInitialized()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry overflowEntry : getOverflowEntries()) {
                if (((ProtoEnumLite) overflowEntry.getKey()).isInitialized()) {
                    overflowEntry.setValue(Collections.unmodifiableList((List) overflowEntry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
