/*
 * Sends resetData for appInfo to the bound measurement service, then pushes back the idle
 * disconnect through finishUpload. With no service bound it only logs an error.
 */
package app.analytics.internal;


/**
 * Tells the measurement service the app was launched.
 */
public final class AppLaunchTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final ConditionalUserProperty appInfo;

    public AppLaunchTask(AppMeasurementImpl measurement, ConditionalUserProperty appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        // The volatile field is read once into a local, so a disconnect that nulls it during the
        // call cannot cause a NullPointerException.
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Failed to send app launch to the service");
            return;
        }
        try {
            service.resetData(appInfo);
            // Reached only when resetData did not throw, so a failed call does not delay the idle
            // disconnect.
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to send app launch to the service", e);
        }
    }
}
