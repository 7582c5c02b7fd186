package app.measurement.internal;

/**
 * {@link VersionValue} backed by the feature rollout config flag.
 */
public final class RolloutFlag implements VersionValue {

    /**
     * Flag keyed by this name under the measurement Phenotype URI, created with true as its third
     * argument.
     */
    public static final ConfigFlag<Boolean> ROLLOUT_FLAG =
            ConfigFlag.createBoolean(
                    new UriConfig(
                            PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")),
                    "measurement.client.firebase_feature_rollout.v1.enable",
                    true);

    /** Always available. */
    @Override
    public final boolean isAvailable() {
        return true;
    }

    /** Returns whether this feature is enabled. */
    @Override
    public final boolean isEnabled() {
        // Nothing is cached here; every call reads ROLLOUT_FLAG again.
        return ROLLOUT_FLAG.get();
    }
}
