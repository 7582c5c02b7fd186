/*
 * Reads the boolean phenotype flag measurement.sdk.collection.retrieve_deeplink_from_bow_2,
 * default true, as a FlagSupplier.
 */
package app.measurement.internal;

public final class DeeplinkFlag implements FlagSupplier {
    public static final ConfigFlag<Boolean> DEEPLINK_FROM_BOW = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.sdk.collection.retrieve_deeplink_from_bow_2", true);

    @Override
    public final boolean getBoolean() {
        return DEEPLINK_FROM_BOW.get().booleanValue();
    }
}
