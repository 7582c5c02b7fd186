package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Applies changed consent settings: measurement follows them, a withdrawn analytics consent
 * resets the analytics data, and the settings are stored and sent on.
 */
public final class ConsentChangeTask implements Runnable {
    public final EventDispatcher owner;
    public final AdUnit settings;
    public final long timestamp;
    public final int source;
    public final long sequence;
    public final boolean analyticsGranted;

    public ConsentChangeTask(EventDispatcher owner, AdUnit settings, long timestamp, int source, long sequence,
            boolean analyticsGranted) {
        this.owner = owner;
        this.settings = settings;
        this.timestamp = timestamp;
        this.source = source;
        this.sequence = sequence;
        this.analyticsGranted = analyticsGranted;
    }

    @Override
    public final void run() {
        owner.updateConsent(settings);
        if (!settings.hasAnalyticsConsent()) {
            owner.resetAnalyticsData(timestamp, false);
        }
        EventDispatcher.dropAll(owner, settings, source, sequence, true, analyticsGranted);
    }
}
