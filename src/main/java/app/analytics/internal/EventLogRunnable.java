/*
 * Builds an event record through the app component's metrics source from the stored name and
 * parameters, the fixed strings "_err" and "auto", the current wall-clock time and two false
 * flags, then hands the record and the name to the listener's owner to log.
 */
package app.analytics.internal;

import android.os.Bundle;

import app.embedded.play.services.common.util.CurrentTimeClock;

public final class EventLogRunnable implements Runnable {
    public final Bundle params;
    public final String eventName;
    public final AppIdEventListener owner;

    public EventLogRunnable(AppIdEventListener listener, String str, Bundle bundle) {
        this.owner = listener;
        this.eventName = str;
        this.params = bundle;
    }

    @Override
    public final void run() {
        MetricsSource metrics = this.owner.owner.appComponent.getMetricsSource();
        if ((CurrentTimeClock) this.owner.owner.appComponent.clock == null) {
            throw null;
        }
        String str = "_err";
        EventRecord record = metrics.createEventRecord(this.eventName, str, this.params, "auto", System.currentTimeMillis(), false, false);
        AppIdEventListener listener = this.owner;
        listener.owner.buildAndLogEvent(record, this.eventName);
    }
}
