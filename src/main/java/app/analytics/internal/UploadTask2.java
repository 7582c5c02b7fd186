/*
 * On the worker thread, asks the bound measurement service for conditional user properties
 * matching origin and name for the given app, converts the result to bundles and sends them to the
 * caller's receiver under "r". The receiver is answered on every path: a missing service, a thrown
 * RuntimeException and success all reach the finally block.
 */
package app.analytics.internal;

import android.os.Bundle;

import java.util.ArrayList;

import app.measurement.internal.BundleReceiver;

/**
 * Asks the measurement service for conditional user properties and answers the caller's receiver
 * with them, as a list of bundles under "r".
 */
public final class UploadTask2 implements Runnable {
    public final AppMeasurementImpl measurement;
    public final String origin;
    public final String name;
    public final ConditionalUserProperty appInfo;
    public final BundleReceiver callback;

    public UploadTask2(AppMeasurementImpl measurement, String origin, String name, ConditionalUserProperty appInfo,
            BundleReceiver callback) {
        this.measurement = measurement;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Starts empty, so a failure sends an empty list rather than null.
        ArrayList<Bundle> properties = new ArrayList<>();
        try {
            IMeasurementService service = measurement.service;
            if (service == null) {
                measurement.getAppLogger().errorLogger.log("Failed to get conditional properties; not connected to service");
                // The return still runs the finally block, so the receiver gets an empty answer.
                return;
            }
            properties = MetricsSource.convertBundles(service.getUserProperties(origin, name, appInfo));
            // Runs only if both the query and the conversion returned normally.
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to get conditional properties; remote exception", e);
        } finally {
            // Built in finally so the caller waiting on the receiver is never left without a
            // reply.
            Bundle answer = new Bundle();
            answer.putParcelableArrayList("r", properties);
            measurement.getMetrics().sendBundle(callback, answer);
        }
    }
}
