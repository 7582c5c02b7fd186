/*
 * Runs on the measurement worker: passes the app info captured at the consent change to the
 * service's endSession, logging and dropping it when no service is bound or the call throws.
 */
package app.analytics.internal;


/**
 * Sends the app's state to the measurement service after a consent change.
 */
public final class ConsentUpdateTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final ConditionalUserProperty appInfo;

    public ConsentUpdateTask(AppMeasurementImpl measurement, ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Failed to send consent settings to the service");
            return;
        }
        try {
            service.endSession(appInfo);
            // Reached only after endSession returns normally.
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to send consent settings to the service", e);
        }
    }
}
