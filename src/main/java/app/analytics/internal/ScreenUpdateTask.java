/*
 * Runs on the worker thread and reports the current screen to the bound measurement service
 * through logEventAtTime, passing the app's package name. When no service is bound it only logs an
 * error, and a RuntimeException from the call is logged rather than thrown.
 */
package app.analytics.internal;


/**
 * Tells the measurement service which screen is current.
 */
public final class ScreenUpdateTask implements Runnable {
    public final AppMeasurementImpl measurement;
    public final MessageType screen;

    public ScreenUpdateTask(AppMeasurementImpl measurement, MessageType screen) {
        this.measurement = measurement;
        this.screen = screen;
    }

    @Override
    public final void run() {
        IMeasurementService service = measurement.service;
        if (service == null) {
            measurement.getAppLogger().errorLogger.log("Failed to send current screen to service");
            return;
        }
        try {
            // A null screen is sent as id 0 with null name and class, so the service still gets a
            // call when no screen is current.
            if (screen == null) {
                service.logEventAtTime(0L, null, null, measurement.getContext().getPackageName());
            } else {
                service.logEventAtTime(screen.id, screen.name, screen.className, measurement.getContext().getPackageName());
            }
            // Reached only after the service call returned without throwing.
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to send current screen to the service", e);
        }
    }
}
