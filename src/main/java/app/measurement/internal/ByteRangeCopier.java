/*
 * Copies length bytes of b, starting at from, into a new array; the constructor argument is
 * ignored.
 */
package app.measurement.internal;

import java.util.Arrays;

public final class ByteRangeCopier implements ByteCopier {

    public ByteRangeCopier(ScreenTrackerBase s){}
    @Override
    public final byte[] copyRange(byte[] b, int from, int length) {
        return Arrays.copyOfRange(b, from, length + from);
    }
}
