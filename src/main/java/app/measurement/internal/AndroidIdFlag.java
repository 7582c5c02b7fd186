/*
 * Defines one boolean configuration flag read from the measurement package's config URI,
 * defaulting to true, and reports that flag's current value as this activity flag's interest in
 * the feature.
 */
package app.measurement.internal;

public final class AndroidIdFlag implements ActivityFlag {
    public static final ConfigFlag<Boolean> FLAG;

    static {
        UriConfig uriConfig = new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement"));
        FLAG = ConfigFlag.createBoolean(uriConfig, "measurement.androidId.delete_feature", true);
        // Registered here, but its value is not kept.
        ConfigFlag.createBoolean(uriConfig, "measurement.log_androidId_enabled", false);
    }

    @Override // app.measurement.internal.ActivityFlag
    public final boolean interestedInFeature() {
        return FLAG.get().booleanValue();
    }
}
