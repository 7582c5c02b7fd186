/*
 * Insertion-ordered map that can be frozen: clear, put, putAll and remove first call
 * checkMutable(), put and putAll refuse null keys and values, and equals and hashCode treat byte[]
 * values by content rather than by identity.
 */
package app.measurement.internal;

import com.google.protobuf.Internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class GuardedMap<K, V> extends LinkedHashMap<K, V> {

    public static final GuardedMap EMPTY = new GuardedMap();
    public boolean mutable = true;

    public GuardedMap() {
    }

    static {
        // This is set after construction because the constructor leaves mutable true; from then
        // on, any clear, put, putAll or remove on EMPTY throws.
        EMPTY.mutable = false; // immutable
    }

    /**
     * Hashes a key or value: byte arrays are hashed by content, SizeProvider instances are
     * rejected, and anything else uses its own hashCode, so a null throws NullPointerException.
     */
    public static int elementHash(Object e) {
        if (e instanceof byte[]) {
            return Internal.hashCode((byte[]) e);
        } else if (e instanceof SizeProvider) {
            throw new UnsupportedOperationException();
        } else {
            return e.hashCode();
        }
    }

    public GuardedMap(Map<K, V> map) {
        super(map);
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map hands back Collections.emptySet() instead of the backing view.
        if (isEmpty()) {
            return Collections.emptySet();
        } else {
            return super.entrySet();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Map)) {
            return false;
        }
        Map<?, ?> otherMap = (Map<?, ?>) other;
        // Equal when it is the same instance, or when the sizes match and each key is present with
        // an equal value; when both values are byte[], the arrays are compared element by element.
        return this == otherMap || (size() == otherMap.size()
                && entrySet().stream().allMatch(
                e -> otherMap.containsKey(e.getKey())
                        && ((e.getValue() instanceof byte[] && otherMap.get(e.getKey()) instanceof byte[])
                        ? Arrays.equals((byte[]) e.getValue(), (byte[]) otherMap.get(e.getKey()))
                        : e.getValue().equals(otherMap.get(e.getKey())))
                ));
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int hashCode() {
        // Sums key hash XOR value hash over the entries, so entries hashing 3^5 and 1^1 give 6 + 0
        // = 6.
        return entrySet().stream().mapToInt(
                e -> elementHash(e.getKey()) ^ elementHash(e.getValue())
        ).sum();
    }

    @Override
    public final V put(K k, V v) {
        checkMutable();
        Objects.requireNonNull(k);
        if (v == null) {
            // throw null raises a NullPointerException for a null value.
            throw null;
        }
        return super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        // Every pair is checked before super.putAll, so a null key or value aborts with no entries
        // added.
        for (K k : map.keySet()) {
            Objects.requireNonNull(k);
            Objects.requireNonNull(map.get(k));
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object o) {
        checkMutable();
        return super.remove(o);
    }

}
