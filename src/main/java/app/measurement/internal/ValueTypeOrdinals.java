/*
 * Fills a lookup table, sized by the number of GeneratedMessage.MethodToInvoke constants, once at
 * class load. Slots 0 through 6 receive values 1 through 7 in a fixed order, so ordinalMap[3] is 1
 * and ordinalMap[0] is 6, and any other slot stays 0.
 */
package app.measurement.internal;

public final class ValueTypeOrdinals {
    // Switch table indexed by ValueType ordinal.
    public static final int[] ordinalMap = new int[GeneratedMessage.MethodToInvoke.values().length];

    static {
        // Only NoSuchFieldError is caught, so with fewer than seven constants these writes would
        // fail class initialization with an index out of bounds.
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
