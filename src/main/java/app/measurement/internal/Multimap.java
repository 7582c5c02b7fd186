/*
 * Mapping from a key to many values, exposed as a map from each key to its collection.
 */
package app.measurement.internal;

import java.util.Collection;
import java.util.Map;

public interface Multimap<K, V> {
    Map<K, Collection<V>> asMap();
}
