/*
 * Applies a session timeout when run: the given milliseconds are written to the dispatcher
 * storage's sessionTimeout setting, then logged at verbose level.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

public final class TimeoutRunnable implements Runnable {
    public final EventDispatcher owner;
    public final long timeoutMillis;

    public TimeoutRunnable(EventDispatcher owner, long milliseconds) {
        this.owner = owner;
        this.timeoutMillis = milliseconds;
    }

    public final void run() {
        owner.getStorage().sessionTimeout.setValue(this.timeoutMillis);
        owner.getAppLogger().verboseLogger.log("Session timeout duration set", this.timeoutMillis);
    }
}
