/*
 * Holds the arguments of one event-log call and, when run, passes them to
 * EventDispatcher.logEventCore, so whichever thread runs the task does the logging.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import android.os.Bundle;

public final class DeferredEventTask implements Runnable {
    public final EventDispatcher manager;
    public final String name;
    public final String origin;
    public final boolean persist;
    public final Bundle params;
    public final boolean realtime;
    public final String sourceTag;
    public final long timestamp;
    public final boolean internal;

    /**
     * Origin comes before name, and the booleans arrive as internal, realtime, persist. run
     * forwards them in that same order, so callers must follow it rather than the field
     * declaration order.
     */
    public DeferredEventTask(EventDispatcher measurementManager, String origin, String name, long timestamp, Bundle params, boolean internal, boolean realtime, boolean persist, String sourceTag) {
        this.manager = measurementManager;
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
        this.internal = internal;
        this.realtime = realtime;
        this.persist = persist;
        this.sourceTag = sourceTag;
    }

    @Override
    public final void run() {
        // params is the caller's own Bundle, not a copy, so any change made to it before run shows
        // up in the logged event.
        this.manager.logEventCore(this.origin, this.name, this.timestamp, this.params, this.internal, this.realtime, this.persist, this.sourceTag);
    }
}
