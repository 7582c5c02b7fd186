package app.measurement.internal;

/**
 * An interface that defines a feature (flag).
 */
public interface FeatureFlag2 {
    /**
     * Returns whether this feature flag is available.
     */
    boolean isAvailable();

    /**
     * Returns whether this feature is enabled.
     */
    boolean isEnabled();
}
