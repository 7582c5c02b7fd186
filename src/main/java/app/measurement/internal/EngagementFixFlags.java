/*
 * Exposes one boolean configuration flag, which the static initializer creates with a default of
 * true. isEnabled reads the flag's current value, and isDefault always answers true.
 */
package app.measurement.internal;

public final class EngagementFixFlags implements BoolFlagView {
    public static final ConfigFlag<Boolean> freerideEngagementFix;

    @Override
    public final boolean isEnabled() {
        return freerideEngagementFix.get().booleanValue();
    }

    @Override
    public final boolean isDefault() {
        return true;
    }
    static {
        freerideEngagementFix = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.client.freeride_engagement_fix", true);
    }
}
