/*
 * Gets the measurement implementation from the service, brings it to an initialized state, builds
 * a request with createRequest(false) and submits an AppInstanceIdFetcher carrying that request
 * and the callback, so the callback is answered from the submitted task rather than from this run.
 */
package app.analytics.internal;


import app.measurement.internal.BundleReceiver;

/**
 * Queues a callback request with the current app info on the measurement service.
 */
public final class ServiceTaskRunner implements Runnable {
  public final AppMeasurementDynamiteService service;

  public ServiceTaskRunner(AppMeasurementDynamiteService service, BundleReceiver callback) {
    this.service = service;
    this.callback = callback;
  }

  public final BundleReceiver callback;

  @Override
  public final void run() {
    AppMeasurementImpl impl = service.do__6.getAppMeasurement();
    impl.ensureInitialized();
    impl.checkInitialized();
    ConditionalUserProperty appInfo = impl.createRequest(false);
    impl.submit(new AppInstanceIdFetcher(impl, appInfo, callback));
  }
}
