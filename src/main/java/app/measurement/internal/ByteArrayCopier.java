/*
 * ByteCopier that returns a new array holding a range of the input.
 */
package app.measurement.internal;

public final class ByteArrayCopier implements ByteCopier{
    public ByteArrayCopier(ScreenTrackerBase unused){
    }
    @Override
    public byte[] copyRange(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        // copyRange(a, 3, 4) yields a[3] through a[6]; out-of-range bounds throw
        // IndexOutOfBoundsException.
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

}
