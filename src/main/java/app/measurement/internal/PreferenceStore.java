package app.measurement.internal;

import java.util.AbstractMap;
import java.util.Map;

/** The entries of an {@link EntrySet} as a list, built from its alternating keys and values. */
public final class PreferenceStore<K, V> extends ImmutableList<Map.Entry<K, V>> {
    public final EntrySet<K, V> set;

    public PreferenceStore(EntrySet<K, V> set) {
        this.set = set;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map.Entry<K, V> get(int index) {
        return new AbstractMap.SimpleImmutableEntry<>((K) set.entries[2 * index], (V) set.entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return set.size;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }
}
