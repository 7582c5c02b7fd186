/*
 * Captures a user property write (origin, name, value, timestamp) and applies it later on the
 * worker thread through setUserPropertyInternal, so the caller never touches dispatcher state
 * directly.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Sets a user property on the worker thread (a null value clears it).
 */
public final class SetUserPropertyTask implements Runnable {
    public final EventDispatcher owner;
    public final String origin;
    public final String name;
    public final Object value;
    public final long timestamp;

    public SetUserPropertyTask(EventDispatcher owner, String origin, String name, Object value, long timestamp) {
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        owner.setUserPropertyInternal(origin, name, value, timestamp);
    }
}
