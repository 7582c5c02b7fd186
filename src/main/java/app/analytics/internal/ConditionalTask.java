/*
 * Turns a checked property bundle into a ConditionalProperty: three EventRecords (timed out,
 * triggered, expired) are built from their name and params keys, the value and timing fields are
 * copied across, and the send is queued on the measurement worker with app info taken beforehand.
 * Nothing happens while measurement is disabled.
 */
package app.analytics.internal;

import android.os.Bundle;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Sets a conditional user property from its checked bundle: its trigger, timed-out, triggered
 * and expired events are made here, and the property goes to the measurement service.
 */
public final class ConditionalTask implements Runnable {
    public final EventDispatcher owner;
    public final Bundle bundle;

    public ConditionalTask(EventDispatcher owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        owner.ensureInitialized();
        owner.checkInitialized();
        String name = bundle.getString("name");
        if (!owner.owner.isEnabled()) {
            owner.getAppLogger().verboseLogger.log("Conditional property not set since app measurement is disabled");
            return;
        }
        String origin = bundle.getString("origin");
        long creationTimestamp = bundle.getLong("creation_timestamp");
        MetricsSource metrics = owner.getMetrics();
        // Unlike ClearPropertyTask, all three events get timestamp 0 rather than the creation
        // timestamp.
        EventRecord timedOut = metrics.createEventRecord(bundle.getString("app_id"), bundle.getString("timed_out_event_name"),
                bundle.getBundle("timed_out_event_params"), origin, 0L, true, true);
        EventRecord triggered = metrics.createEventRecord(bundle.getString("app_id"), bundle.getString("triggered_event_name"),
                bundle.getBundle("triggered_event_params"), origin, 0L, true, true);
        EventRecord expired = metrics.createEventRecord(bundle.getString("app_id"), bundle.getString("expired_event_name"),
                bundle.getBundle("expired_event_params"), origin, 0L, true, true);
        // bundle.get("value") keeps the value's own type; triggered_timestamp, trigger_timeout and
        // time_to_live are read with getLong, so a missing key gives 0.
        ConditionalProperty property = new ConditionalProperty(bundle.getString("app_id"), origin,
                new UserAttributeParcel(name, bundle.getLong("triggered_timestamp"), bundle.get("value"), origin),
                creationTimestamp, false, bundle.getString("trigger_event_name"), timedOut,
                bundle.getLong("trigger_timeout"), triggered, bundle.getLong("time_to_live"), expired);
        AppMeasurementImpl measurement = owner.getBundleHelper();
        measurement.ensureInitialized();
        measurement.checkInitialized();
        // Built before submit, on the calling thread, so the queued task carries the app state of
        // this call.
        ConditionalUserProperty appInfo = measurement.createRequest(true);
        measurement.submit(() -> {
            // Checked when the task runs; if the service has gone by then, the property is dropped
            // with an error log.
            if (measurement.service == null) {
                measurement.getAppLogger().errorLogger.log("Discarding data. Failed to send conditional user property to service");
                return;
            }
            measurement.sendUserProperty(measurement.service, property, appInfo);
            measurement.finishUpload();
        });
    }
}
