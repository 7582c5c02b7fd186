/*
 * Decodes zigzag-encoded numbers, where 3 becomes -2 and 4 becomes 2.
 */
package app.measurement.internal;

public final class ZigZag {
    public static int decodeInt(int n) {
        return (-(n & 1)) ^ (n >>> 1);
    }

    public static long decodeLong(long n) {
        return (-(n & 1)) ^ (n >>> 1);
    }
}
