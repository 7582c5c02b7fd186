package app.measurement.bridge;

import android.os.Bundle;

/** Logs events and hands out sessions for event listeners. */
public interface EventLogger {

    /** A Session is returned when {@link #beginSession(String, Listener)} is called. */
    interface Session {}

    /** The interface for listening to events. */
    interface Listener {

    }

    /**
     * Log an Event with an origin String.
     *
     * @param origin String representing the origin of the event.
     * @param name String representing the name of the event.
     * @param bundle metadata to associate with the event.
     */
    void logEvent(String origin, String name, Bundle bundle);

    /**
     * Begins a session for the given event type.
     *
     * @param eventType the event type the session is for.
     * @param listener the listener of the session.
     * @return the session.
     */
    Session beginSession(String eventType, Listener listener);

}
