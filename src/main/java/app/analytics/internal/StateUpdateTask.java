/*
 * Runs on the worker thread and hands the app's current identity to the bound measurement service
 * through resetAppInstanceId. With no service bound, or when the call throws a RuntimeException,
 * it only logs an error.
 */
package app.analytics.internal;


/**
 * Sends the app's current state (identity, measurement on or off) to the measurement service.
 */
public final class StateUpdateTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final ConditionalUserProperty appInfo;

    public StateUpdateTask(AppMeasurementImpl measurement, ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Failed to send measurementEnabled to the service");
            return;
        }
        try {
            // finishUpload runs only if this call returned normally.
            service.resetAppInstanceId(appInfo);
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to send measurementEnabled to the service", e);
        }
    }
}
