/*
 * Operations on an opaque map-field value: creating entries and empty maps, checking and setting
 * immutability, viewing it as a Map, merging, and sizing it for a field number.
 */
package app.measurement.internal;

import java.util.Map;

public interface FunctionTable {
    KeyValueTag<?, ?> newEntry(Object defaultEntry);
    Object newEmpty(Object defaultEntry);
    boolean isImmutable(Object map);
    Object freeze(Object map);
    Map<?, ?> asMap(Object map);
    Object merge(Object map, Object other);
    int sizeOf(int fieldNumber, Object map, Object defaultEntry);
    Map<?, ?> asMapView(Object map);
}
