package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.session_rollouts". There is no flag server here, so it keeps its default.
 */
public final class SessionFlags {
    private SessionFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
