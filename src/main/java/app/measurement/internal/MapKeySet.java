/*
 * Presents a CompactHashMap's keys as a Set without copying them, so clear, contains and size go
 * straight to the map. Iteration and removal first check delegate(): when it is non-null, they use
 * that map's key set, and otherwise they walk or edit the compact table directly.
 */
package app.measurement.internal;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Key view over a CompactHashMap; clear, remove and size act on the table itself.
 */
public final class MapKeySet extends AbstractSet {

    public final CompactHashMap map;

    public MapKeySet(CompactHashMap hashTable) {
        this.map = hashTable;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        CompactHashMap hashTable = this.map;
        Map map2 = hashTable.delegate();
        return map2 != null ? map2.keySet().iterator() : new HashTableIterator(hashTable);
    }

    @Override
    public final boolean remove(@NullableDecl Object obj) {
        Map map2 = this.map.delegate();
        if (map2 != null) {
            return map2.keySet().remove(obj);
        }
        // removeEntry reports a missing key with the NOT_FOUND sentinel, so any other result means
        // a key was removed.
        return this.map.removeEntry(obj) != CompactHashMap.NOT_FOUND;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
