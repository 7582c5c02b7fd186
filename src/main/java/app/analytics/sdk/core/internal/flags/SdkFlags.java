package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.sessions.start_on_reset". There is no flag server here, so it keeps its default.
 */
public final class SdkFlags {
    private SdkFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
