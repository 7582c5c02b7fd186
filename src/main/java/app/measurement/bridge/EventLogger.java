package app.measurement.bridge;

import android.os.Bundle;

import java.util.Set;

/** Logs events and hands out sessions for event listeners. */
public interface EventLogger {

    /** A Session is returned when {@link #beginSession(String, Listener)} is called. */
    interface Session {
        /** Names the events that this session's listener is to receive. */
        void registerEventNames(Set<String> eventNames);
    }

    /** The interface for listening to events. */
    interface Listener {
        /** Receives a message: its id (2 for allowed events, 3 for forwarded events) and data. */
        void send(int id, Bundle extras);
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
