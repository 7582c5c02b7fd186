/*
 * Reads one boolean flag, created at class load under the measurement configuration URI with a
 * default of false, and returns it unboxed on each isEnabled call.
 */
package app.measurement.internal;

public final class SyntheticDataMitigationFlag implements BooleanFlag2 {
    public static final ConfigFlag<Boolean> syntheticDataMitigationEnabled = ConfigFlag.createBoolean(new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")), "measurement.collection.synthetic_data_mitigation", false);

    @Override
    public final boolean isEnabled() {
        return syntheticDataMitigationEnabled.get().booleanValue();
    }
}
