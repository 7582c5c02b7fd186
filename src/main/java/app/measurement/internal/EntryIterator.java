/*
 * For each index the ElementView base visits, yields an IndexedEntry that refers back to the map
 * at that index.
 */
package app.measurement.internal;

/** Iterates a CompactHashMap's array entries. */
public final class EntryIterator extends ElementView {
    public EntryIterator(CompactHashMap<?, ?> map) {
        super(map, null);
    }

    @Override
    public Object elementAt(int index) {
        return new IndexedEntry(map, index);
    }
}
