package app.analytics.internal;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Bit sets as the longs a message stores them in: bit i of the set is bit i % 64 of long i / 64.
 */
public final class BitSetUtils {
    private BitSetUtils() {
    }

    public static List<Long> toLongs(BitSet bits) {
        int count = (bits.length() + 63) / 64;
        List<Long> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            long value = 0L;
            for (int bit = 0; bit < 64 && i * 64 + bit < bits.length(); bit++) {
                if (bits.get(i * 64 + bit)) {
                    value |= 1L << bit;
                }
            }
            result.add(value);
        }
        return result;
    }
}
