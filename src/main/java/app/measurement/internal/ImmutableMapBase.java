/*
 * Provides a read-only Map in which every mutator throws UnsupportedOperationException, and the
 * entry, key and value views are built on first use and cached. Lookups rest on the abstract get,
 * which must return null for a missing key. The views read the alternating key/value array of
 * RegularImmutableMap. Equality and hashing go through the entry set, so the map equals any Map
 * holding the same entries.
 */
package app.measurement.internal;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import app.common.AppUtils;

public abstract class ImmutableMapBase<K, V> implements Serializable, Map<K, V> {
    /**
     * The caches are transient, so after deserialization they are null and get rebuilt on first
     * use.
     */
    public transient ImmutableCollectionBase<Map.Entry<K, V>> entrySetCache;
    public transient ImmutableCollectionBase<K> keySetCache;
    public transient ImmutableCollection<V> valuesCache;

    public ImmutableMapBase() {
    }

    @Override // java.util.Map
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public boolean containsKey(@NullableDecl Object obj) {
        // A key counts as present only when get returns non-null, so a key whose lookup gives null
        // reads as absent.
        return get(obj) != null;
    }

    @Override // java.util.Map
    public boolean containsValue(@NullableDecl Object obj) {
        Collection values = values();
        return values.contains(obj);
    }

    @Override // java.util.Map
    public Set entrySet() {
        ImmutableCollectionBase<Map.Entry<K, V>> immutableCollectionBase = this.entrySetCache;
        if (immutableCollectionBase != null) {
            return immutableCollectionBase;
        }
        // This requires the instance to be a RegularImmutableMap, since the view reads its
        // alternatingEntries and size; later calls return the same cached view.
        RegularImmutableMap obj = (RegularImmutableMap) this;
        EntrySet entrySet = new EntrySet(obj, obj.alternatingEntries, obj.size);
        this.entrySetCache = entrySet;
        return entrySet;
    }

    @Override // java.util.Map
    public boolean equals(@NullableDecl Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        Map map = (Map) object;
        // Comparing entry sets makes key order irrelevant, so any Map with equal entries matches.
        return entrySet().equals(map.entrySet());
    }

    @Override // java.util.Map
    public final V getOrDefault(@NullableDecl Object obj, @NullableDecl V v) {
        V v2 = get(obj);
        // A null from get can't be told apart from a missing key, so both cases return the
        // supplied default.
        return v2 != null ? v2 : v;
    }

    @Override // java.util.Map
    public int hashCode() {
        return AppUtils.setHashCode((ImmutableCollectionBase) entrySet());
    }

    @Override // java.util.Map
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override // java.util.Map
    public Set keySet() {
        ImmutableCollectionBase<K> immutableCollectionBase = this.keySetCache;
        if (immutableCollectionBase != null) {
            return immutableCollectionBase;
        }
        RegularImmutableMap obj = (RegularImmutableMap) this;
        // Offset 0 walks the keys in the alternating array, and values() uses offset 1 to walk the
        // values.
        MapView mapView = new MapView(obj.alternatingEntries, 0, obj.size);
        KeySetView kv = new KeySetView(obj, mapView);
        this.keySetCache = kv;
        return kv;
    }

    @Override // java.util.Map
    @Deprecated
    public final V put(K k, V v) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    @Deprecated
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    @Deprecated
    public final V remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public String toString() {
        int size = size();
        if (size >= 0) {
            // The builder reserves 8 chars per entry, capped at 2^30, so a 5-entry map starts at
            // capacity 40; shifting as a long keeps a huge size from overflowing int before the
            // cap applies.
            StringBuilder sb = new StringBuilder((int) Math.min(((long) size) << 3, 1073741824L));
            sb.append('{');
            boolean z = true;
            Iterator it = entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // The flag z skips the separator before the first entry, giving output such as
                // {a=1, b=2}.
                if (!z) {
                    sb.append(", ");
                }
                z = false;
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            sb.append('}');
            return sb.toString();
        }
        // This is reached only when size() reports a negative value.
        throw new IllegalArgumentException("size cannot be negative but was: " + size);
    }

    @Override // java.util.Map
    public Collection values() {
        ImmutableCollection<V> immutableCollection = this.valuesCache;
        if (immutableCollection != null) {
            return immutableCollection;
        }
        RegularImmutableMap obj = (RegularImmutableMap) this;
        MapView mapView = new MapView(obj.alternatingEntries, 1, obj.size);
        this.valuesCache = mapView;
        return mapView;
    }

    @Override // java.util.Map
    public abstract V get(@NullableDecl Object obj);
}
