/*
 * A live values collection over a CompactHashMap. Size and clear go straight to the map. Iteration
 * walks the delegate map's values when the map has one, and otherwise uses an array-backed
 * iterator over the map. Nothing is copied, so changes to the map show through.
 */
package app.measurement.internal;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesView extends AbstractCollection {
    public final CompactHashMap map;

    public MapValuesView(CompactHashMap map) {
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.lang.Iterable
    public final Iterator iterator() {
        CompactHashMap compactHashMap = this.map;
        Map delegate = compactHashMap.delegate();
        return delegate != null ? delegate.values().iterator() : new ArrayValueView(compactHashMap);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return this.map.size();
    }
}
