/*
 * Runnable that produces a data bundle for a callback on behalf of an app id. It takes the
 * measurement implementation from the service's do__6 object, initializes it and checks service
 * availability. It then either answers the callback at once with an empty byte array or hands the
 * work to a BundleCallback submitted through that measurement object.
 */
package app.analytics.internal;


import app.certs.PlayServicesStatus;
import app.measurement.internal.BundleReceiver;

public final class BundleTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final BundleReceiver callback;
    public final EventRecord destination;
    public final String appId;

    public BundleTask(AppMeasurementDynamiteService service, BundleReceiver callback,
                      EventRecord destination, String appId) {
        this.service = service;
        this.callback = callback;
        this.destination = destination;
        this.appId = appId;
    }

    @Override
    public final void run() {
        AppMeasurementImpl app = this.service.do__6.getAppMeasurement();
        BundleReceiver callback = this.callback;
        EventRecord destination = this.destination;
        String packageName = this.appId;
        app.ensureInitialized();
        app.checkInitialized();
        ComponentDelegate delegate = app.getMetrics();
        // Bundling needs the service at version 12451000 or newer
        int connectionStatus = PlayServicesStatus.INSTANCE.resolveStatus(delegate.getContext(), 12451000);
        // Any nonzero status counts as unavailable. The callback is still given a reply on this
        // path, as an empty array, instead of being dropped.
        if (connectionStatus != 0) {
            app.getAppLogger().warnLogger.log("Not bundling data. Service unavailable or out of date");
            app.getMetrics().deliverBundle(callback, new byte[0]);
            return;
        }
        // On success the real bundling is deferred to app.submit with the same destination,
        // package name and callback, so run itself returns without building anything.
        app.submit(
                new BundleCallback(app, destination, packageName, callback));
    }
}
