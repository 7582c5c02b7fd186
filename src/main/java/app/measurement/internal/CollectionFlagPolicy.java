package app.measurement.internal;

public final class CollectionFlagPolicy implements FlagPolicy {
    /**
     * Boolean flag read through the given URI. The true passed to ConfigFlag.createBoolean is its default.
     */
    public static final ConfigFlag<Boolean> collectionEnabledFlag = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.collection.firebase_global_collection_flag_enabled", true);

    @Override // app.measurement.internal.FlagPolicy
    public final boolean isEnabled() {
        return collectionEnabledFlag.get().booleanValue();
    }
}
