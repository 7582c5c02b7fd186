/*
 * Builds a conditional property with a null value from the bundle, together with the expired event
 * to log, and queues the send on the measurement worker. The bundle keys read are app_id, origin,
 * name, creation_timestamp and the expired_event ones.
 */
package app.analytics.internal;

import android.os.Bundle;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

/**
 * Clears a conditional user property: the property goes to the measurement service without a
 * value, with the event to log for its expiry.
 */
public final class ClearPropertyTask implements Runnable {
    public final EventDispatcher owner;
    public final Bundle bundle;

    public ClearPropertyTask(EventDispatcher owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        owner.ensureInitialized();
        owner.checkInitialized();
        // Nothing is built or sent while measurement is disabled.
        if (!owner.owner.isEnabled()) {
            owner.getAppLogger().verboseLogger.log("Conditional property not cleared since app measurement is disabled");
            return;
        }
        long creationTimestamp = bundle.getLong("creation_timestamp");
        // The expired event is stamped with the property's creation timestamp.
        EventRecord expired = owner.getMetrics().createEventRecord(bundle.getString("app_id"),
                bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"),
                bundle.getString("origin"), creationTimestamp, true, true);
        // The UserAttributeParcel has a null value and timestamp 0, and the trigger fields are
        // left empty or 0.
        ConditionalProperty property = new ConditionalProperty(bundle.getString("app_id"), bundle.getString("origin"),
                new UserAttributeParcel(bundle.getString("name"), 0L, null, ""), creationTimestamp, false,
                null, null, 0L, null, 0L, expired);
        AppMeasurementImpl measurement = owner.getBundleHelper();
        measurement.ensureInitialized();
        measurement.checkInitialized();
        // The app info is made on the calling thread, before submit, so the queued task carries
        // the state at the time of the clear.
        ConditionalUserProperty appInfo = measurement.createRequest(true);
        measurement.submit(() -> {
            // service is read when the task runs, not when it is queued, so a disconnect in
            // between drops the clear with a log.
            if (measurement.service == null) {
                measurement.getAppLogger().errorLogger.log("Discarding data. Failed to clear conditional user property");
                return;
            }
            measurement.sendUserProperty(measurement.service, property, appInfo);
            measurement.finishUpload();
        });
    }
}
