package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.default_event_parameters". There is no flag server here, so it keeps its default.
 */
public final class ParamFlags {
    private ParamFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
