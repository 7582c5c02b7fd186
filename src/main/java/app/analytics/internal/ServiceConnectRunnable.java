/*
 * Installs a newly bound measurement service on the owning measurement implementation while
 * holding the connection holder's lock, then finishes pending uploads and schedules callbacks.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class ServiceConnectRunnable implements Runnable {
    public final ServiceHolder connection;
    public final IMeasurementService binder;

    public ServiceConnectRunnable(ServiceHolder connection, IMeasurementService binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void run() {
        synchronized (this.connection) {
            // The connecting flag is cleared even when already connected; in that case the new
            // binder is dropped and no upload or callback work runs.
            this.connection.connecting = false;
            if (!this.connection.impl.isConnected()) {
                this.connection.impl.getAppLogger().infoLogger.log("Connected to remote service");
                AppMeasurementImpl manager = this.connection.impl;
                IMeasurementService service = this.binder;
                manager.ensureInitialized();
                AppUtils.validate(service);
                manager.service = service;
                manager.finishUpload();
                manager.scheduleCallbacks();
            }
        }
    }
}
