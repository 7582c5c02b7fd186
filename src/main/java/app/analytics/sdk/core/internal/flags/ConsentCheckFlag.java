package app.analytics.sdk.core.internal.flags;

/**
 * Server-side switch "measurement.client.app_instance_id_consent". There is no flag server here, so it keeps its default.
 */
public final class ConsentCheckFlag {
    private ConsentCheckFlag() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
