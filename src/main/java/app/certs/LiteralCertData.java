package app.certs;

import java.util.Arrays;

/**
 * Certificate data given as literal bytes; its hash covers the first 25 bytes.
 */
public final class LiteralCertData extends CachedCertData {
    public final byte[] literal;

    public LiteralCertData(byte[] literal) {
        super(Arrays.copyOfRange(literal, 0, 25));
        this.literal = literal;
    }

    @Override
    public final byte[] computeBytes() {
        return literal;
    }
}
