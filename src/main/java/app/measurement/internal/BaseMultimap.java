package app.measurement.internal;

import java.util.Collection;
import java.util.Map;

/** An immutable multimap over a map of value sets, as Guava's ImmutableMultimap. */
public abstract class BaseMultimap<K, V> extends AbstractImmutableMap<K, V> {
    public final transient ImmutableMapBase map;
    public final transient int size;

    public BaseMultimap(ImmutableMapBase map, int size) {
        this.map = map;
        this.size = size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<K, Collection<V>> asMap() {
        return map;
    }
}
