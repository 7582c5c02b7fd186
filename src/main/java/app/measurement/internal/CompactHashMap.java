package app.measurement.internal;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A hash map as Guava's CompactHashMap in its delegate form: the entries live in a
 * LinkedHashMap that {@link #delegate()} returns, which every view reads first; the compact
 * arrays (table, entries, keys, values) stay unallocated.
 */
public final class CompactHashMap<K, V> extends AbstractMap<K, V> {
    /** What {@link #removeEntry(Object)} returns for an absent key. */
    public static final Object NOT_FOUND = new Object();

    public Object table;
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    public int size;
    public int modCount;
    private final Map<K, V> delegate = new LinkedHashMap<>();

    public Map<K, V> delegate() {
        return delegate;
    }

    public boolean isUnallocated() {
        return table == null;
    }

    /** The hash mask of the table: none while it is unallocated. */
    public int hash() {
        return 0;
    }

    /** The array index of a key: none while the arrays are unallocated. */
    public int indexOf(Object key) {
        return -1;
    }

    public void removeEntry(int index, int mask) {
        throw new IllegalStateException("The entries are kept in the delegate map");
    }

    public Object removeEntry(Object key) {
        return delegate.containsKey(key) ? delegate.remove(key) : NOT_FOUND;
    }

    public void onRemoved() {
        modCount++;
    }

    @Override
    public V get(Object key) {
        return delegate.get(key);
    }

    @Override
    public V put(K key, V value) {
        return delegate.put(key, value);
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        return delegate.remove(key);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void clear() {
        delegate.clear();
        onRemoved();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<K, V>> entrySet() {
        return new EntrySetView(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<K> keySet() {
        return new MapKeySet(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<V> values() {
        return new MapValuesView(this);
    }
}
