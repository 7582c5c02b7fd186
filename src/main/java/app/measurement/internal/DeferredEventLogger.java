/*
 * Captures an event's name, origin, parameters, two flags and an optional timestamp, so that the
 * event is logged through the lifecycle's service later, when execute() runs.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.os.Bundle;

public final class DeferredEventLogger extends ActivityLifecycle.ActivityCallbackBase {

    public final ActivityLifecycle outer;
    public final String name;
    /**
     * Null means no timestamp was supplied, and execute() then falls back to the base task's own
     * timestamp.
     */
    public final Long timestamp;
    public final String origin;
    public final Bundle params;
    public final boolean allowed;
    public final boolean important;

    public DeferredEventLogger(final ActivityLifecycle lifecycle,
                        final Long originalTimestampMs,
                        final String name, final String origin,
                        final Bundle params, boolean allowed, boolean important) {
        lifecycle.super(true);
        this.outer = lifecycle;
        this.timestamp = originalTimestampMs;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.allowed = allowed;
        this.important = important;
    }

    @Override
    public final void execute() throws RemoteException {
    	// super.timestamp is the base-class field, separate from this nullable one; for example,
    	// null here with a base value of 500 logs 500.
    	long adjustedTimestamp = this.timestamp == null ? super.timestamp : this.timestamp.longValue();
        this.outer.service.logEvent(this.name, this.origin, this.params,
                this.allowed, this.important, adjustedTimestamp);
    }

}
