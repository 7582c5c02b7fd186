/*
 * Runs one consent update and event drop for an ad unit as a Runnable. The dispatcher, unit,
 * source, timestamp and forced flag are captured at construction.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

public final class AdLoadTask implements Runnable {
    public final EventDispatcher measurementManager;
    public final AdUnit adUnit;
    public final int source;
    public final long timestamp;
    public final boolean forced;

    public AdLoadTask(EventDispatcher measurementManager, AdUnit adUnit, int source, long timestamp, boolean forced) {
        this.measurementManager = measurementManager;
        this.adUnit = adUnit;
        this.source = source;
        this.timestamp = timestamp;
        this.forced = forced;
    }

    @Override
    public final void run() {
        this.measurementManager.updateConsent(this.adUnit);
        // Consent for the unit is updated first, and only then is the static dropAll called. It
        // gets the stored values, with a fixed false in the fifth position.
        EventDispatcher.dropAll(this.measurementManager, this.adUnit, this.source, this.timestamp, false, this.forced);
    }
}
