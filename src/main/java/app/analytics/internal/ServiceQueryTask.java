/*
 * A Callable that checks the upload controller's storage version, then queries its database for
 * events by the request's name, package name and app id, returning that query's result.
 */
package app.analytics.internal;

import java.util.concurrent.Callable;

public final class ServiceQueryTask implements Callable {
    public final AdController service;
    public final ConditionalUserProperty config;
    public final String packageName;
    public final String appId;

    public ServiceQueryTask(AdController appMeasurement, ConditionalUserProperty eventRequest, String packageName, String appId) {
        this.service = appMeasurement;
        this.config = eventRequest;
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        this.service.uploadController.checkStorageVersion();
        return this.service.uploadController.getDatabase().queryEvents(this.config.name, this.packageName, this.appId);
    }
}
