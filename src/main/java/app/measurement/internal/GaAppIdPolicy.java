package app.measurement.internal;

public final class GaAppIdPolicy implements FeatureFlag2 {
    /**
     * Boolean flag read through the given URI. The false passed to ConfigFlag.createBoolean is its default.
     */
    public static final ConfigFlag<Boolean> GA_APP_ID_FLAG = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.ga.ga_app_id", false);

    @Override // app.measurement.internal.FeatureFlag2
    public final boolean isEnabled() {
        return GA_APP_ID_FLAG.get().booleanValue();
    }

    @Override // app.measurement.internal.FeatureFlag2
    public final boolean isAvailable() {
        return true;
    }
}
