/*
 * Helpers for a compact hash structure whose bucket table holds 1-based entry indices, with 0
 * meaning an empty bucket, and whose entries pack the hash bits above the mask with a 1-based next
 * link below it. newTable picks the narrowest array type for the size, readSlot and writeSlot hide
 * that type, and findIndex walks and unlinks chains using mergeBits.
 */
package app.measurement.internal;

import app.common.AppUtils;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import util.text.TextBuilders;

public final class CompactHashing {
    /** Unlinks the matching entry from its bucket chain and returns its index, or -1 if absent. */
    public static int findIndex(@NullableDecl Object key, @NullableDecl Object value, int mask, Object table, int[] entries, Object[] keys, @NullableDecl Object[] values) {
        int hash1 = AppUtils.hash(key);
        int index0 = hash1 & mask;
        int index2 = readSlot(table, index0);
        if (index2 == 0) {
            return -1;
        }
        // With mask 7 and hash 0x2B, the bucket is 3 and the hash bits kept in the entry are 0x28.
        int hashBits = ~mask;
        int hash0 = hash1 & hashBits;
        int previous = -1;
        while (true) {
            // Stored links are one more than the entry index, so a slot value of 5 means
            // entries[4], and a link of 0 ends the chain.
            index2--;
            int entry = entries[index2];
            if ((entry & hashBits) == hash0 && AppUtils.equal(key, keys[index2])
                    && (values == null || AppUtils.equal(value, values[index2]))) {
                int next = entry & mask;
                if (previous == -1) {
                    writeSlot(table, index0, next);
                } else {
                    // A later entry is unlinked by rewriting only the predecessor's link bits; the
                    // predecessor's hash bits are kept.
                    entries[previous] = mergeBits(entries[previous], next, mask);
                }
                return index2;
            }
            int next = entry & mask;
            if (next == 0) {
                return -1;
            }
            previous = index2;
            index2 = next;
        }
    }

    public static int readSlot(Object table, int index) {
        if ((table instanceof byte[])) {
            // Masking reads bytes and shorts as unsigned, undoing the narrowing casts in
            // writeSlot, so a byte slot written with 200 reads back as 200.
            return ((byte[]) table)[index] & 0xFF;
        }
        if ((table instanceof short[])) {
            return ((short[]) table)[index] & 0xFFFF;
        }
        return ((int[]) table)[index];
    }

    public static Object newTable(int size) {
        // For example 512 gives a short[], while 300 or 1 is rejected.
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException(TextBuilders.buildIndexed(52,
                    "must be power of 2 between 2^1 and 2^30: ", size));
        }
        if (size <= 256) {
            return new byte[size];
        } else if (size <= 65536) {
            return new short[size];
        } else return new int[size];
    }

    public static void writeSlot(Object table, int entryIndex, int val) {
        if ((table instanceof byte[])) {
            ((byte[]) table)[entryIndex] = ((byte) val);
        } else if ((table instanceof short[])) {
            ((short[]) table)[entryIndex] = ((short) val);
        } else ((int[]) table)[entryIndex] = val;
    }

    public static int mergeBits(int x, int y, int msk) {
        // Keeps x outside the mask and takes y inside it: x 0x2D, y 2 and mask 7 give 0x2A.
        return x & (msk ^ 0xFFFFFFFF) | y & msk;
    }
}
