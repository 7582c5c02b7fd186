package app.certs;

public final class CertProviders {

    public static final CertData[] PROVIDERS = new CertData[]{
            new LiteralCertData(CertData.toBytes("")),
            new StaticCertData(CertData.toBytes(""))
    };
}
