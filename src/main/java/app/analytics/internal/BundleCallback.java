/*
 * Runs on the measurement worker: asks the connected service for the raw payload of one event and
 * hands the result to the caller's receiver through the metrics source, whether or not the request
 * worked.
 */
package app.analytics.internal;


import app.measurement.internal.BundleReceiver;

/**
 * Asks the measurement service for the upload bytes of an event and answers the caller's
 * receiver with them (none on failure).
 */
public final class BundleCallback implements Runnable {
    public final AppMeasurementImpl measurement;
    public final EventRecord event;
    public final String appId;
    public final BundleReceiver callback;

    public BundleCallback(AppMeasurementImpl measurement, EventRecord event, String appId, BundleReceiver callback) {
        this.measurement = measurement;
        this.event = event;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays null unless getRawPayload returns, so a missing service or a thrown exception
        // delivers null to the receiver.
        byte[] bytes = null;
        try {
            IMeasurementService service = measurement.service;
            if (service == null) {
                measurement.getAppLogger().errorLogger.log("Discarding data. Failed to send event to service to bundle");
                return;
            }
            bytes = service.getRawPayload(event, appId);
            // finishUpload is reached only after a successful call.
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to send event to the service to bundle", e);
        } finally {
            // Runs on every exit, including the early return when no service is bound.
            measurement.getMetrics().deliverBundle(callback, bytes);
        }
    }
}
