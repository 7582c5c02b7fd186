/*
 * Reports availability from a boolean config flag read under the measurement Phenotype URI, which
 * defaults to false.
 */
package app.measurement.internal;

public final class FlagProvider implements Toggle {

    /**
     * The flag is static, so every instance reads the same flag.
     */
    public static final ConfigFlag<Boolean> enabledFlag = ConfigFlag.createBoolean(
            new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")),
            "measurement.validation.internal_limits_internal_event_params", false);

    @Override
    public final boolean isAvailable() {
        return enabledFlag.get().booleanValue();
    }

}
