package app.certs;

/**
 * Shared fixed array of two certificate-data entries built from string literals.
 */
public final class CertProviders {

    public static final CertData[] PROVIDERS = new CertData[]{
            new LiteralCertData(CertData.toBytes("")),
            new LiteralCertData(CertData.toBytes(""))
    };
}
