/*
 * Runs on the measurement worker while a caller waits on ref: the task takes ref's monitor, stores
 * the service's answer or an empty list, and notifies. A thread waiting on ref's monitor is woken
 * by that notify.
 */
package app.analytics.internal;

import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the measurement service for user properties; the list goes to ref, which is notified.
 */
public final class CacheWriteTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final AtomicReference<Object> ref;
    public final String appId;
    public final String origin;
    public final String name;
    public final boolean includeInternal;
    public final ConditionalUserProperty appInfo;

    public CacheWriteTask(AppMeasurementImpl measurement, AtomicReference ref, String appId, String origin, String name,
            boolean includeInternal, ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.ref = ref;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.includeInternal = includeInternal;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        // Setting ref while holding the monitor means a waiter woken by notify sees the stored
        // value.
        synchronized (ref) {
            try {
                IMeasurementService service = measurement.service;
                if (service == null) {
                    measurement.getAppLogger().errorLogger.log("Failed to get user properties; not connected to service");
                    ref.set(Collections.emptyList());
                    return;
                }
                // With no appId the query goes through queryEvents with appInfo; otherwise
                // queryUserProperties is keyed by appId.
                ref.set(TextUtils.isEmpty(appId) ? service.queryEvents(origin, name, includeInternal, appInfo)
                        : service.queryUserProperties(appId, origin, name, includeInternal));
                measurement.finishUpload();
            } catch (RuntimeException e) {
                measurement.getAppLogger().errorLogger.log("Failed to get user properties; remote exception", e);
                // An empty list rather than null on failure, as in the no-service case.
                ref.set(Collections.emptyList());
            } finally {
                // In finally, so the waiter is notified on every exit, including the early return.
                ref.notify();
            }
        }
    }
}
