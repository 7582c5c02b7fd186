/*
 * Runs on the measurement worker and picks one service call per event: with an app id it goes to
 * unregisterListener with the event's origin; else, if sendStored is set, through the helper's
 * sendUserProperty; else to registerListener with the app info. finishUpload follows whichever
 * branch ran.
 */
package app.analytics.internal;

import android.text.TextUtils;

/**
 * Sends a logged event to the measurement service: for the given app id when there is one, else
 * with the local store when asked, else on its own.
 */
public final class EventTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final boolean sendStored;
    public final boolean stored;
    public final EventRecord event;
    public final ConditionalUserProperty appInfo;
    public final String appId;

    public EventTask(AppMeasurementImpl measurement, boolean sendStored, boolean stored, EventRecord event,
            ConditionalUserProperty appInfo, String appId) {
        this.measurement = measurement;
        this.sendStored = sendStored;
        this.stored = stored;
        this.event = event;
        this.appInfo = appInfo;
        this.appId = appId;
    }

    @Override
    public final void run() {
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Discarding data. Failed to send event to service");
            return;
        }
        // The appId branch wins, so sendStored is ignored whenever appId is set.
        if (!TextUtils.isEmpty(appId)) {
            try {
                service.unregisterListener(event, appId, event.origin);
            } catch (RuntimeException e) {
                measurement.getAppLogger().errorLogger.log("Failed to send event to the service", e);
            }
        } else if (sendStored) {
            // When stored is true a null event is passed in place of this one.
            measurement.sendUserProperty(service, stored ? null : event, appInfo);
        } else {
            try {
                service.registerListener(event, appInfo);
            } catch (RuntimeException e) {
                measurement.getAppLogger().errorLogger.log("Failed to send event to the service", e);
            }
        }
        // Reached after a caught failure too; only the no-service return skips it.
        measurement.finishUpload();
    }
}
