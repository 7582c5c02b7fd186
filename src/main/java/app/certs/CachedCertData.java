/*
 * Gets certificate bytes lazily from the subclass's computeBytes and holds them only through a
 * weak reference, so they are recomputed once collected.
 */
package app.certs;

import java.lang.ref.WeakReference;

public abstract class CachedCertData extends CertData {

    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>((byte[]) null);
    /**
     * Starts at the shared reference to null, so the first getCertBytes call always computes.
     */
    public WeakReference<byte[]> cachedBytes = EMPTY_REF;

    public CachedCertData(byte[] certBytes) {
        super(certBytes);
    }

    @Override
    public final byte[] getCertBytes() {
        // The lock keeps threads from computing and replacing the reference at the same time.
        synchronized (this) {
            byte[] bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = this.computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }

    public abstract byte[] computeBytes();
}
