/*
 * Immutable map that stores keys and values interleaved in one array, each key at an even slot
 * with its value in the next slot. An open-addressed hash table holds the key slot indices. get
 * smears the key's hash, masks it into the table and probes linearly until it hits an equal key or
 * an empty slot.
 */
package app.measurement.internal;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import util.text.TextBuilders;
import app.common.AppUtils;

public final class RegularImmutableMap<K, V> extends ImmutableMapBase<K, V> {

    /**
     * Shared empty map with no table and size zero, so get reaches the null-table branch and
     * returns null.
     */
    public static final ImmutableMapBase<Object, Object> EMPTY = new RegularImmutableMap<>(null, new Object[0], 0);

    /**
     * get reads this as null, byte[], short[], or otherwise int[]. Each slot holds either an index
     * into alternatingEntries or an all-ones sentinel that marks it empty.
     */
    public final transient Object table;
    public final transient Object[] alternatingEntries;
    public final transient int size;

    public RegularImmutableMap(Object table, Object[] alternatingEntries, int size) {
        this.table = table;
        this.alternatingEntries = alternatingEntries;
        this.size = size;
    }


    public static IllegalArgumentException duplicateKeyException(
            Object key, Object value, Object[] alternatingEntries, int keyIndex) {
        // The constant 39 is the length of the fixed text (32 + 1 + 5 + 1 characters), so the
        // capacity hint covers the whole message. keyIndex ^ 1 selects the stored value.
        String keyText = String.valueOf(key);
        String valueText = String.valueOf(value);
        String existingKeyText = String.valueOf(alternatingEntries[keyIndex]);
        String existingValueText = String.valueOf(alternatingEntries[keyIndex ^ 1]);
        return new IllegalArgumentException(
                TextBuilders.createBuilder(
                                39 + keyText.length() + valueText.length() + existingKeyText.length() + existingValueText.length(),
                                "Multiple entries with same key: ",
                                keyText,
                                "=",
                                valueText)
                        .append(" and ")
                        .append(existingKeyText)
                        .append("=")
                        .append(existingValueText)
                        .toString());
    }


    @NullableDecl
    @Override
    public final V get(@NullableDecl Object key) {
        Object table = this.table;
        Object[] alternatingEntries = this.alternatingEntries;
        int size = this.size;
        if (key == null) {
            return null;
        } else if (size == 1) {
            return alternatingEntries[0].equals(key) ? (V) alternatingEntries[1] : null;
        } else if (table == null) {
            return null;
        } else if (table instanceof byte[]) {
            byte[] keyTable = (byte[]) table;
            // The mask requires a power-of-two table length. With length 8 and a smeared hash of
            // 13, probing starts at slot 5.
            int mask = keyTable.length - 1;
            int keyHash = AppUtils.smear(key.hashCode());
            while (true) {
                int index = keyHash & mask;
                // Masking with 0xFF reads the byte as unsigned, so indices up to 254 fit and 0xFF
                // marks an empty slot.
                int keyIndex = keyTable[index] & 0xFF;
                if (keyIndex == 0xFF) {
                    return null;
                } else if (alternatingEntries[keyIndex].equals(key)) {
                    // Keys sit at even indices, so XOR with 1 gives the value slot that follows;
                    // for example, key index 4 gives value index 5.
                    return (V) alternatingEntries[keyIndex ^ 1]; // valueIndex
                } else {
                    // The next pass masks index + 1, so in a table of 8, slot 7 wraps to slot 0.
                    keyHash = index + 1;
                }
            }
        } else if (table instanceof short[]) {
            short[] keyTable = (short[]) table;
            int mask = keyTable.length - 1;
            int keyHash = AppUtils.smear(key.hashCode());
            while (true) {
                int index = keyHash & mask;
                int keyIndex = keyTable[index] & 0xFFFF;
                if (keyIndex == 0xFFFF) {
                    return null;
                } else if (alternatingEntries[keyIndex].equals(key)) {
                    return (V) alternatingEntries[keyIndex ^ 1]; // valueIndex
                } else {
                    keyHash = index + 1;
                }
            }
        } else {
            // Tables too large for short[] use plain int indices, with -1 as the empty marker.
            int[] keyTable = (int[]) table;
            int mask = keyTable.length - 1;
            int keyHash = AppUtils.smear(key.hashCode());
            while (true) {
                int index = keyHash & mask;
                int keyIndex = keyTable[index];
                if (keyIndex == -1) {
                    return null;
                } else if (alternatingEntries[keyIndex].equals(key)) {
                    return (V) alternatingEntries[keyIndex ^ 1]; // valueIndex
                } else {
                    keyHash = index + 1;
                }
            }
        }
    }

    @Override
    public final int size() {
        return this.size;
    }

}
