/*
 * Construction builds a CrashEventListener that points back at this object and queues its
 * registration on the connection's lifecycle executor. Registration therefore completes
 * asynchronously, after the constructor returns.
 */
package app.measurement.setup;

import app.measurement.bridge.EventLogger;
import app.lib.services.measurement.analytics.connector.AnalyticsConnector;
import app.measurement.internal.ActivityLifecycle;
import app.measurement.internal.ListenerRegistration;
import com.google.common.base.Preconditions;

/** Registers a {@link CrashEventListener} that forwards events to the listener. */
public final class Initializer {
    public EventLogger.Listener listener;
    public AnalyticsConnector connection;
    public CrashEventListener crashListener;

    public Initializer(AnalyticsConnector connection, EventLogger.Listener listener) {
        this.listener = listener;
        this.connection = connection;
        crashListener = new CrashEventListener(this);
        ActivityLifecycle lifecycle = this.connection.lifecycle;
        Preconditions.checkNotNull(crashListener);
        // listener is assigned before registration is queued, because the CrashEventListener reads
        // initializer.listener whenever an event arrives.
        lifecycle.executor.execute(new ListenerRegistration(lifecycle, crashListener));
    }
}
