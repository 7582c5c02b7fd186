package app.certs;

import java.util.Arrays;

public final class ArrayCertData extends CertData {

    public final byte[] mCertBytes;

    public ArrayCertData(byte[] certBytes) {
        // The base class hashes only the first 25 bytes.
        super(Arrays.copyOfRange(certBytes, 0, 25));
        this.mCertBytes = certBytes;
    }

    @Override
    public final byte[] getCertBytes() {
        return this.mCertBytes;
    }
}
