/*
 * Queries the connected service with the origin, name, flag and app info, and folds each returned
 * attribute into one bundle of name to value. The receiver is always answered, with an empty
 * bundle if the service is missing or the call fails.
 */
package app.analytics.internal;

import android.os.Bundle;

import java.util.List;

import app.measurement.internal.BundleReceiver;

/**
 * Asks the measurement service for user properties and answers the caller's receiver with them,
 * as a bundle of name to value under "r".
 */
public final class QueryCallbackRequest implements Runnable {
    public final AppMeasurementImpl measurement;
    public final String origin;
    public final String name;
    public final boolean includeInternal;
    public final ConditionalUserProperty appInfo;
    public final BundleReceiver callback;

    public QueryCallbackRequest(AppMeasurementImpl measurement, String origin, String name, boolean includeInternal,
            ConditionalUserProperty appInfo, BundleReceiver callback) {
        this.measurement = measurement;
        this.origin = origin;
        this.name = name;
        this.includeInternal = includeInternal;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Created before the try so that the finally block has a bundle to send on every path.
        Bundle properties = new Bundle();
        try {
            IMeasurementService service = measurement.service;
            if (service == null) {
                measurement.getAppLogger().errorLogger.log("Failed to get user properties; not connected to service");
                // Returning here still runs the finally block, so the receiver gets an empty
                // result.
                return;
            }
            List<UserAttributeParcel> list = service.queryEvents(origin, name, includeInternal, appInfo);
            if (list != null) {
                for (UserAttributeParcel property : list) {
                    support.checks.AppUtils.putValue(properties, property.name, property.getValue());
                }
            }
            measurement.finishUpload();
        } catch (RuntimeException e) {
            measurement.getAppLogger().errorLogger.log("Failed to get user properties; remote exception", e);
        } finally {
            Bundle answer = new Bundle();
            answer.putBundle("r", properties);
            measurement.getMetrics().sendBundle(callback, answer);
        }
    }
}
