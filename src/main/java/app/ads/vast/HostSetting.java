package app.ads.vast;

/**
 * The one setting that points the app's fixed server addresses (config server, ad server, APK
 * host) at another machine: the system property "freeplayer.hosts", a scheme and authority such as
 * "http://127.0.0.1:8080" that replaces the scheme and host of each address. Unset, every address
 * stays as the code gives it.
 */
public class HostSetting {
    public static final String PROPERTY = "freeplayer.hosts";

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        int scheme = url == null ? -1 : url.indexOf("://");
        if (base == null || base.isEmpty() || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }
}
