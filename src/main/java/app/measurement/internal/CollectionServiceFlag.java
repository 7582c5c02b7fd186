/*
 * Exposes one boolean configuration flag as the result of probe. The flag defaults to false and is
 * read through a URI-backed config source built from a package name.
 */
package app.measurement.internal;

public final class CollectionServiceFlag implements Probe {
    public static final ConfigFlag<Boolean> updateWithAnalyticsFix = ConfigFlag.createBoolean(
            new UriConfig(PhenotypeUris.getPhenotypeUri(
                    "com.google.android.gms.measurement")),
            "measurement.collection.service.update_with_analytics_fix", false);

    @Override
    public final boolean probe() {
        return (boolean) updateWithAnalyticsFix.get();
    }
}
