package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.service.ad_storage_consent_for_adid". There is no flag server here, so it keeps its default.
 */
public final class MeasurementFlags {
    private MeasurementFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
