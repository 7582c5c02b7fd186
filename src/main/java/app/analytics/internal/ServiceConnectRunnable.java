package app.analytics.internal;

import app.util.AppUtils;

public final class ServiceConnectRunnable implements Runnable {
    public final ServiceHolder connection;
    public final IMeasurementService binder;

    public ServiceConnectRunnable(ServiceHolder connection, IMeasurementService binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void run() {
        // Holding the connection lock makes resetting the connecting flag and installing the
        // binder a single step for other threads.
        synchronized (this.connection) {
            this.connection.connecting = false;
            // When a binder is already bound, only the connecting flag is reset and this binder is
            // ignored.
            if (!this.connection.manager.isBound()) {
                this.connection.manager.getAppLogger().logger.info("Connected to remote service");
                ServiceManager manager = this.connection.manager;
                IMeasurementService service = this.binder;
                manager.prepare();
                AppUtils.validate(service);
                manager.binder = service;
                manager.onConnected();
                manager.flushQueue();
            }
        }
    }
}
