package app.measurement.internal;

import android.os.Bundle;

public final class DeferredEventLogger extends AnalyticsHolder.ActivityCallbackBase {

    public final AnalyticsHolder outer;
    public final String name;
    public final Long timestamp;
    public final String origin;
    public final Bundle params;
    public final boolean allowed;
    public final boolean important;

    public DeferredEventLogger(final AnalyticsHolder analyticsHolder,
                        final Long originalTimestampMs,
                        final String name, final String origin,
                        final Bundle params, boolean allowed, boolean important) {
        analyticsHolder.super(true);
        this.outer = analyticsHolder;
        this.timestamp = originalTimestampMs;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.allowed = allowed;
        this.important = important;
    }

    @Override
    public final void run() {
    	long adjustedTimestamp = this.timestamp == null ? this.currentTimestamp : this.timestamp.longValue();
        this.outer.analytics.logEvent(this.name, this.origin, this.params,
                this.allowed, this.important, adjustedTimestamp);
    }

}
