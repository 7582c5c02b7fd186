package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.service.upload_settings". There is no flag server here, so it keeps its default.
 */
public final class FeatureGate {
    private FeatureGate() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
