package app.measurement.internal;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldMap extends SmallSortedMap<ProtoEnumLite, Object> {
    public ImmutableFieldMap(int capacity) {
        super(capacity, null);
    }

    @Override
    public final void makeImmutable() {
        if (!this.isImmutable) {
            for (int i = 0; i < getEntryCount(); i++) {
                Map.Entry entry = getEntry(i);
                if (((ProtoEnumLite) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry overflowEntry : overflowEntries()) {
                if (((ProtoEnumLite) overflowEntry.getKey()).isRepeated()) {
                    overflowEntry.setValue(Collections.unmodifiableList((List) overflowEntry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
