package app.analytics.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedResetRunnable implements Runnable {
    public final long delayMillis;
    public final MeasurementManager owner;

    public DelayedResetRunnable(MeasurementManager measurementManager, long j) {
        this.owner = measurementManager;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        // Reset runs first with the flag set to true. Then the held app instance id is replaced by
        // an empty reference, so no earlier id survives.
        this.owner.resetAnalyticsData(this.delayMillis, true);
        this.owner.getAppInstanceHolder().storeAppInstanceId(new AtomicReference<>());
    }
}
