/*
 * Calls beginSession on the connected service with the app info and then finishUpload; without a
 * connection, or when the call throws, it only logs an error.
 */
package app.analytics.internal;


/**
 * Has the measurement service reset the app's analytics data.
 */
public final class ResetTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final ConditionalUserProperty appInfo;

    public ResetTask(AppMeasurementImpl measurement, ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Failed to reset data on the service");
            return;
        }
        try {
            service.beginSession(appInfo);
            measurement.finishUpload();
        } catch (RuntimeException e) {
            // A throwing call is logged and not rethrown, and finishUpload is skipped.
            measurement.getAppLogger().errorLogger.log("Failed to reset data on the service", e);
        }
    }
}
