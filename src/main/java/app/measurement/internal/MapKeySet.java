package app.measurement.internal;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Key view over a HashTable; clear, remove and size act on the table itself.
 */
public final class MapKeySet extends AbstractSet {

    public final HashTable map;

    public MapKeySet(HashTable hashTable) {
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
        HashTable hashTable = this.map;
        Map map2 = hashTable.getMap();
        // With a backing map, use its key set; otherwise walk the table's own entries.
        return map2 != null ? map2.keySet().iterator() : new HashTableIterator(hashTable);
    }

    @Override
    public final boolean remove(@NullableDecl Object obj) {
        Map map2 = this.map.getMap();
        if (map2 != null) {
            return map2.keySet().remove(obj);
        }
        // NOT_FOUND marks an absent key, so any other result means a removal.
        return this.map.removeEntry(obj) != HashTable.NOT_FOUND;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
