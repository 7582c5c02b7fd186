package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.automatic_screen_reporting". There is no flag server here, so it keeps its default.
 */
public final class ScreenReportingFlags {
    private ScreenReportingFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
