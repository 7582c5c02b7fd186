/*
 * Map entry bound to one key of a CompactHashMap, using a cached slot index into the table's
 * parallel keys and values arrays. When the table has a delegate map, reads and writes go straight
 * to it. Otherwise refreshIndex runs first so the cached index still points at this key.
 */
package app.measurement.internal;

import java.util.Map;

import com.google.common.base.Objects;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class IndexedEntry extends AbstractMapEntry {

    public final CompactHashMap table;
    @NullableDecl
    public final Object key;
    public int index;

    public IndexedEntry(CompactHashMap table, int index) {
        this.table = table;
        this.key = table.keys[index];
        this.index = index;
    }

    /**
     * Revalidates the cached slot. For example, an entry built at index 3 whose key is no longer
     * in keys[3] gets its index from indexOf, which is the key's current slot or -1.
     */
    public final void refreshIndex() {
        int index = this.index;
        if (index == -1 || index >= this.table.size() || !Objects.equal(this.key, this.table.keys[this.index])) {
            this.index = this.table.indexOf(this.key);
        }
    }

    @Override
    @NullableDecl
    public final Object getKey() {
        return this.key;
    }

    @Override
    @NullableDecl
    public final Object getValue() {
        Map map = this.table.delegate();
        if (map != null) {
            return map.get(this.key);
        } else {
            refreshIndex();
            int index = this.index;
            return index == -1 ? null : this.table.values[index];
        }
    }

    @Override
    public final Object setValue(Object value) {
        Map map = this.table.delegate();
        if (map != null) {
            return map.put(this.key, value);
        } else {
            refreshIndex();
            int index = this.index;
            // The key is no longer in the table, so it is reinserted through put and no previous
            // value is returned.
            if (index == -1) {
                this.table.put(this.key, value);
                return null;
            } else {
                Object previous = this.table.values[index];
                this.table.values[index] = value;
                return previous;
            }
        }
    }
}
