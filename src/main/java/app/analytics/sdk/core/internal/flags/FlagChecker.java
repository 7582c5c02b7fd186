package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.consent_state_v1". There is no flag server here, so it keeps its default.
 */
public final class FlagChecker {
    private FlagChecker() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
