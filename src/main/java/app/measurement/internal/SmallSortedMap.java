package app.measurement.internal;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map that keeps up to a fixed number of entries in a sorted array list and puts
 * the remaining entries into a sorted overflow map.
 */
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

    /**
     * Creates a new instance for mapping field descriptors to their values.
     */
    public static <FieldDescriptorType extends
            ProtoEnumLite<FieldDescriptorType>>
    SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new ImmutableFieldMap<>(arraySize);
    }

    public final int maxArraySize;
    public List<PairEntry> entries;
    public Map<K, V> overflow;
    public Map<K, V> overflowView;
    public boolean isImmutable;
    public volatile Set<Map.Entry<K, V>> entrySetCache;

    public SmallSortedMap(int arraySize, ImmutableFieldMap marker) {
        this.maxArraySize = arraySize;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.overflowView = Collections.emptyMap();
    }

    /** Throws if the given map has been made immutable. */
    public static void requireMutable(SmallSortedMap map) {
        map.checkMutable();
    }

    /**
     * Makes this map immutable, so that later changes throw
     * {@link UnsupportedOperationException}.
     */
    public void makeImmutable() {
        if (isImmutable) {
            return;
        }

        overflow =
                overflow.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflow);
        overflowView =
                overflowView.isEmpty()
                        ? Collections.<K, V>emptyMap()
                        : Collections.unmodifiableMap(overflowView);

        isImmutable = true;
    }

    /** @return The number of entries in the array part of the map. */
    public final int getNumArrayEntries() {
        return entries.size();
    }

    /** @return The array entry at position {@code index}. */
    public final Map.Entry<K, V> getArrayEntryAt(int index) {
        return entries.get(index);
    }

    /** @return An iterable over the overflow entries. */
    @SuppressWarnings("unchecked")
    public final Iterable<Map.Entry<K, V>> getOverflowEntries() {
        return overflow.isEmpty()
                ? Collections.<Map.Entry<K, V>>emptySet()
                : overflow.entrySet();
    }

    @Override
    public int size() {
        return entries.size() + overflow.size();
    }

    /**
     * The implementation throws a ClassCastException if o is not an object of
     * type K.
     */
    @Override
    public boolean containsKey(Object o) {
        @SuppressWarnings("unchecked")
        Comparable<K> key = (Comparable<K>) o;
        return binarySearchInArray((K) key) >= 0 || overflow.containsKey(key);
    }

    /**
     * The implementation throws a ClassCastException if o is not an object of
     * type K.
     */
    @Override
    @SuppressWarnings("unchecked")
    public V get(Object o) {
        Comparable<K> key = (Comparable<K>) o;
        int index = binarySearchInArray((K) key);
        if (index >= 0) {
            return (V) entries.get(index).value;
        }
        return overflow.get(key);
    }

    @Override
    public V put(K k, V v) {
        return putEntry(k, v);
    }

    /** Strongly type the superclass's return type. */
    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<K, V>> entrySet() {
        if (entrySetCache == null) {
            entrySetCache = new AbstractSet<Map.Entry<K, V>>() {
                @Override
                public Iterator<Map.Entry<K, V>> iterator() {
                    List<Map.Entry<K, V>> all = new ArrayList<>((List) entries);
                    all.addAll(overflow.entrySet());
                    Iterator<Map.Entry<K, V>> copy = all.iterator();
                    // Walks a copy; a removal through it removes the entry from the map itself.
                    return new Iterator<Map.Entry<K, V>>() {
                        Map.Entry<K, V> last;

                        @Override
                        public boolean hasNext() {
                            return copy.hasNext();
                        }

                        @Override
                        public Map.Entry<K, V> next() {
                            return last = copy.next();
                        }

                        @Override
                        public void remove() {
                            copy.remove();
                            SmallSortedMap.this.remove(last.getKey());
                        }
                    };
                }

                @Override
                public int size() {
                    return SmallSortedMap.this.size();
                }
            };
        }
        return entrySetCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmallSortedMap)) {
            return super.equals(o);
        }
        SmallSortedMap other = (SmallSortedMap) o;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        int numArrayEntries = getNumArrayEntries();
        if (numArrayEntries != other.getNumArrayEntries()) {
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < numArrayEntries; i++) {
            if (!getArrayEntryAt(i).equals(other.getArrayEntryAt(i))) {
                return false;
            }
        }
        if (numArrayEntries != size) {
            return overflow.equals(other.overflow);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int numArrayEntries = getNumArrayEntries();
        int hashCode = 0;
        for (int i = 0; i < numArrayEntries; i++) {
            hashCode += entries.get(i).hashCode();
        }
        return overflow.size() > 0 ? hashCode + overflow.hashCode() : hashCode;
    }

    @Override
    public void clear() {
        checkMutable();
        if (!entries.isEmpty()) {
            entries.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public V remove(Object o) {
        checkMutable();
        @SuppressWarnings("unchecked")
        Comparable<K> key = (Comparable<K>) o;
        int index = binarySearchInArray((K) key);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        }
        if (overflow.isEmpty()) {
            return null;
        }
        return overflow.remove(key);
    }

    /**
     * Helper method to perform a binary search for the given key in the
     * entries array.
     *
     * <p>If the key is found, its index in the entries list is returned.
     *
     * <p>If the key is not found, the method returns (-x-1), where x is the index
     * at which the key needs to be inserted in order to maintain the
     * sorted order. This guarantees that
     * the returned value is &gt;= 0 if and only if the key is found.
     */
    @SuppressWarnings("unchecked")
    public final int binarySearchInArray(K key) {
        int left = 0;
        int right = entries.size() - 1;

        // Optimization: For the common case in which entries are added
        // in sorted order, check whether the last entry in the array has a
        // key less than the given key. If so, we can just add the key to
        // end, with the result that the ArrayList does not need to do any
        // copying.
        if (right >= 0) {
            int cmp = key.compareTo((K) entries.get(right).key);
            if (cmp > 0) {
                return -(right + 2); // Insert point is after "right".
            } else if (cmp == 0) {
                return right;
            }
        }

        // Perform the normal binary search
        while (left <= right) {
            int mid = (left + right) / 2;
            int cmp = key.compareTo((K) entries.get(mid).key);
            if (cmp < 0) {
                right = mid - 1;
            } else if (cmp > 0) {
                left = mid + 1;
            } else {
                return mid;
            }
        }
        return -(left + 1);
    }

    public final void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    @SuppressWarnings("unchecked")
    public final V putEntry(K k, V v) {
        checkMutable();
        int index = binarySearchInArray(k);
        if (index >= 0) {
            PairEntry entry = entries.get(index);
            entry.owner.checkMutable();
            Object oldValue = entry.value;
            entry.value = v;
            return (V) oldValue;
        }
        checkMutable();
        if (entries.isEmpty() && !(entries instanceof ArrayList)) {
            entries = new ArrayList<PairEntry>(maxArraySize);
        }
        int insertionPoint = -(index + 1);
        if (insertionPoint >= maxArraySize) {
            return getOverflowEntriesMutable().put(k, v);
        }
        if (entries.size() == maxArraySize) {
            PairEntry lastEntryInArray = entries.remove(maxArraySize - 1);
            getOverflowEntriesMutable()
                    .put((K) lastEntryInArray.key, (V) lastEntryInArray.value);
        }
        entries.add(insertionPoint, new PairEntry(this, k, v));
        return null;
    }

    /**
     * Lazily initializes overflowEntries and returns the mutable map.
     */
    @SuppressWarnings("unchecked")
    public final SortedMap<K, V> getOverflowEntriesMutable() {
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap<K, V>();
            overflowView = ((TreeMap) overflow).descendingMap();
        }
        return (SortedMap<K, V>) overflow;
    }

    /**
     * Remove the array entry at {@code index}. Do not call if the array is empty
     */
    @SuppressWarnings("unchecked")
    public final V removeArrayEntryAt(int index) {
        checkMutable();
        V removed = (V) entries.remove(index).value;
        if (!overflow.isEmpty()) {
            // Shift the first entry in the overflow to be the last entry in the
            // array.
            Iterator<Map.Entry<K, V>> iterator = getOverflowEntriesMutable().entrySet().iterator();
            entries.add(new PairEntry(this, iterator.next()));
            iterator.remove();
        }
        return removed;
    }
}
