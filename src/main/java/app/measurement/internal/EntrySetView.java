/*
 * Set view over a CompactHashMap's entries, with operations that write through to the map.
 * contains, iterator and remove each ask the map for a delegate Map first. When a delegate exists,
 * they forward to that map's entrySet; otherwise they work on the compact arrays directly. clear
 * and size always go straight to the backing map.
 */
package app.measurement.internal;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import com.google.common.base.Objects;

public final class EntrySetView extends AbstractSet {
    public final CompactHashMap backingMap;

    public  EntrySetView(CompactHashMap table){
        this.backingMap = table;
    }
    @Override
    public void clear() {
        this.backingMap.clear();
    }

    @Override
     public boolean contains(@NullableDecl Object o) {
        Map delegate = this.backingMap.delegate();
        if (delegate != null) {
            return delegate.entrySet().contains(o);
        }
        // Matches only when the key is present and the stored value equals the entry's value under
        // Objects.equal.
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            CompactHashMap compactHashMap = this.backingMap;
            // indexOf returns -1 when the key is absent, and then the entry cannot match.
            int indexOf = compactHashMap.indexOf(key);
            if (indexOf != -1) {
                Object obj = this.backingMap.values[indexOf];
                Object value = entry.getValue();
                if (Objects.equal(obj, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Iterator iterator() {
        CompactHashMap compactHashMap = this.backingMap;
        Map delegate = compactHashMap.delegate();
        // Without a delegate, EntryIterator walks the compact arrays of the same map.
        return delegate != null ? delegate.entrySet().iterator() :
                new EntryIterator(compactHashMap);
    }

    @Override
    public boolean remove(@NullableDecl Object obj) {
        Map delegate = this.backingMap.delegate();
        if (delegate != null) {
            return delegate.entrySet().remove(obj);
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // nothing can be removed while the backing arrays are not allocated
            if (!this.backingMap.isUnallocated()) {
                int hash = this.backingMap.hash();
                Object key = entry.getKey();
                Object value = entry.getValue();
                CompactHashMap compactHashMap = this.backingMap;
                // findIndex receives key and value together with the map's table and arrays; -1
                // means no slot was found, and the map is left unchanged.
                int findIndex = CompactHashing.findIndex(key, value, hash, compactHashMap.table, compactHashMap.entries, compactHashMap.keys, compactHashMap.values);
                if (findIndex == -1) {
                    return false;
                }
                // removeEntry gets the slot and hash; the view then lowers the map's size by one
                // and calls onRemoved, so size() reflects the removal.
                this.backingMap.removeEntry(findIndex, hash);
                CompactHashMap compactHashMap2 = this.backingMap;
                compactHashMap2.size--;
                compactHashMap2.onRemoved();
                return true;
            }
        }
        return false;
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }
    }
