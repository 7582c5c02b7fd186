/*
 * Runs under the holder's lock. It clears the holder's connecting flag and, if the measurement
 * implementation is not yet connected, installs the given binder as its service. It then finishes
 * the upload and schedules callbacks.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class ServiceBindTask implements Runnable {
    public final ServiceHolder holder;
    public final IMeasurementService binder;

    public ServiceBindTask(ServiceHolder holder, IMeasurementService binder) {
        this.holder = holder;
        this.binder = binder;
    }

    @Override
    public void run() {
        synchronized (holder) {
            holder.connecting = false;
            // When already connected, only the connecting flag is cleared and the binder is left
            // unused.
            if (!holder.impl.isConnected()) {
                holder.impl.getAppLogger().infoLogger.log("Connected to service");
                AppMeasurementImpl imp = holder.impl;
                IMeasurementService s = binder;
                imp.ensureInitialized();
                AppUtils.requireNonNull(s);
                imp.service = s;
                imp.finishUpload();
                imp.scheduleCallbacks();
            }
        }
    }
}
