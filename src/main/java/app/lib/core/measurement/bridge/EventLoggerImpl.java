package app.lib.core.measurement.bridge;

import android.os.Bundle;

import app.lib.services.measurement.analytics.connector.AnalyticsConnector;
import app.measurement.bridge.EventLogger;
import app.measurement.setup.EventSetup;
import app.measurement.setup.Initializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connector that other SDKs get from the component runtime: it logs their events into the
 * measurement engine and hands them its events through a session per origin ("fiam" gets the
 * allowed-event forwarding of {@link EventSetup}, "crash" and "clx" the {@link Initializer} one).
 */
public final class EventLoggerImpl implements EventLogger {
    public static volatile EventLogger instance;

    public final AnalyticsConnector connector;
    public final Map<String, Object> sessions = new ConcurrentHashMap<>();

    public EventLoggerImpl(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        connector.lifecycle.logEventInternal(origin, name, bundle, true, true, null);
    }

    @Override
    public Session beginSession(String eventType, Listener listener) {
        if (eventType == null || listener == null || sessions.containsKey(eventType)) {
            return null;
        }
        Object session;
        if ("fiam".equals(eventType)) {
            session = new EventSetup(connector, listener);
        } else if ("crash".equals(eventType) || "clx".equals(eventType)) {
            session = new Initializer(connector, listener);
        } else {
            return null;
        }
        sessions.put(eventType, session);
        return eventNames -> {
            if (session instanceof EventSetup) {
                ((EventSetup) session).registerEventNames(eventNames);
            }
        };
    }
}
