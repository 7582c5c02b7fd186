/*
 * Exposes a CompactHashMap's keys by slot: elementAt(i) returns map.keys[i] directly, passing null
 * as the second ElementView argument.
 */
package app.measurement.internal;

/** Iterates a CompactHashMap's array keys. */
public final class HashTableIterator extends ElementView {
    public HashTableIterator(CompactHashMap<?, ?> map) {
        super(map, null);
    }

    @Override
    public Object elementAt(int index) {
        return map.keys[index];
    }
}
