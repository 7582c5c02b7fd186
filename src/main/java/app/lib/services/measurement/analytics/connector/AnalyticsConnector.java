package app.lib.services.measurement.analytics.connector;

import app.measurement.internal.ActivityLifecycle;

/** The SDK face of the measurement engine that connectors register their listeners on. */
public final class AnalyticsConnector {
    public final ActivityLifecycle lifecycle;

    public AnalyticsConnector(ActivityLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
