/*
 * Deferred task that resets the dispatcher's analytics data using the stored delay value, then
 * requests the app instance id into a fresh AtomicReference that nobody reads afterwards. The
 * reset runs first.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedResetRunnable implements Runnable {
    public final long delayMillis;
    public final EventDispatcher owner;

    public DelayedResetRunnable(EventDispatcher measurementManager, long j) {
        this.owner = measurementManager;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        this.owner.resetAnalyticsData(this.delayMillis, true);
        this.owner.getBundleHelper().getAppInstanceId(new AtomicReference<>());
    }
}
