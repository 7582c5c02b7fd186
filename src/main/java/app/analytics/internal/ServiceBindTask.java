package app.analytics.internal;

import common.util.AppUtils;

public final class ServiceBindTask implements Runnable {
    public final ServiceHolder holder;
    public final IMeasurementService binder;

    public ServiceBindTask(ServiceHolder holder, IMeasurementService binder) {
        this.holder = holder;
        this.binder = binder;
    }

    @Override
    public void run() {
        // The connecting flag is cleared and the service is handed over under one lock on the
        // holder.
        synchronized (holder) {
            holder.connecting = false;
            // When already connected, only the flag is cleared and this binder is dropped.
            if (!holder.appMeasurement.isConnected()) {
                holder.appMeasurement.getAppLogger().logger.info("Connected to service");
                AppMeasurementImpl imp = holder.appMeasurement;
                IMeasurementService s = binder;
                // Order: prepare, set the service, notify readiness, then schedule callbacks.
                imp.prepareConnection();
                AppUtils.requireNonNull(s);
                imp.service = s;
                imp.onServiceReady();
                imp.scheduleCallbacks();
            }
        }
    }
}
