/*
 * Mutable map entry owned by a SmallSortedMap and ordered by its key. Equality and hashing follow
 * the Map.Entry contract: two entries are equal when both key and value are equal, and the hash is
 * the key hash XOR the value hash, with null counting as 0. setValue first calls
 * SmallSortedMap.requireMutable on the owner, so every write passes the owner's mutability check.
 * Entries are built either from a key and a value or by copying another entry's pair.
 */
package app.measurement.internal;

import java.util.Map;

import util.text.TextBuilders;

public final class PairEntry implements Comparable, Map.Entry {
    public final SmallSortedMap owner;
    public final Comparable key;
    public Object value;

    public PairEntry(SmallSortedMap owner, Map.Entry entry) {
        // The key must be Comparable; an entry with a non-Comparable key throws ClassCastException
        // here.
        Comparable comparable = (Comparable)entry.getKey();
        Object value = entry.getValue();
        this.owner = owner;
        this.key = comparable;
        this.value = value;
    }

    @Override
    public final int compareTo(Object object) {
        PairEntry other = (PairEntry)object;
        // Casts to PairEntry and compares keys only, so entries with equal keys but different
        // values compare as 0. A null key here throws NullPointerException.
        return this.key.compareTo(other.key);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if(object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            Object key = this.key;
            Object entry_key = entry.getKey();
            if ((key == null ? entry_key == null : key.equals(entry_key))) {
                Object value = this.value;
                Object entry_value = entry.getValue();
                if((value == null ? entry_value == null : value.equals(entry_value))) return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int hash;
        Object key = this.key;
        hash = (key == null ? 0 : key.hashCode());
        Object value = this.value;
        return (value == null ? 0 : value.hashCode()) ^ hash;
    }

    @Override
    public final Object setValue(Object object) {
        SmallSortedMap.requireMutable(this.owner);
        Object object_val = this.value;
        this.value = object;
        return object_val;
    }

    @Override
    public final String toString(){
        String keyText = String.valueOf(this.key);
        String valueText = String.valueOf(this.value);
        // Example: key "a" and value "1" give a capacity of 1 + 1 + 1 = 3 for "a=1".
        int keyLength = keyText.length() + 1;
        // Joins key and value as "key=value" using a pre-sized buffer.
        return TextBuilders.concatWithCapacity(valueText.length() + keyLength, keyText, "=", valueText);
    }

    public PairEntry(SmallSortedMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
}
