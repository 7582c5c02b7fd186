/*
 * Fetches conditional user properties from the measurement service into ref while holding ref's
 * monitor. Waiters are notified in finally, so a thread waiting on ref wakes on success, when no
 * service is bound, and when the call throws. Both failure paths store an empty list rather than
 * leaving the previous value.
 */
package app.analytics.internal;

import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the measurement service for conditional user properties; the list goes to ref, which is
 * notified.
 */
public final class AppendTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final AtomicReference<Object> ref;
    public final String appId;
    public final String origin;
    public final String name;
    public final ConditionalUserProperty appInfo;

    public AppendTask(AppMeasurementImpl measurement, AtomicReference ref, String appId, String origin, String name,
            ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.ref = ref;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        // Holding ref's monitor allows the notify below, and the result is set before any waiter
        // can resume.
        synchronized (ref) {
            try {
                // The volatile field is read once, so a concurrent disconnect cannot null it
                // between the check and the call.
                IMeasurementService service = measurement.service;
                if (service == null) {
                    measurement.getAppLogger().errorLogger.log("Failed to get conditional properties; not connected to service");
                    ref.set(Collections.emptyList());
                    return;
                }
                // A null or empty appId selects getUserProperties with appInfo; any other appId
                // queries getConditionalProperties for that app.
                ref.set(TextUtils.isEmpty(appId) ? service.getUserProperties(origin, name, appInfo)
                        : service.getConditionalProperties(appId, origin, name));
                measurement.finishUpload();
            } catch (RuntimeException e) {
                measurement.getAppLogger().errorLogger.log("Failed to get conditional properties; remote exception", e);
                ref.set(Collections.emptyList());
            } finally {
                // This runs on every path, including the early return, so no waiter is left
                // blocked.
                ref.notify();
            }
        }
    }
}
