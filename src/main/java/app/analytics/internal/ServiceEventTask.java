/*
 * On each run, resolves the measurement implementation through the dynamite service, makes sure it
 * is initialized, and builds the app-info request before submitting one of two task types. Which
 * task is submitted depends only on the constructor used.
 */
package app.analytics.internal;


import app.measurement.internal.BundleReceiver;

/**
 * Builds an event request for the given origin and name and queues an upload that reports to the
 * callback. Built with a flag, it queues a query request with the current app info instead.
 */
public final class ServiceEventTask implements Runnable {
  public final AppMeasurementDynamiteService service;
  public final BundleReceiver context;
  public final String origin;
  public final String name;
  /**
   * Only the five-argument constructor sets this to true; the four-argument one also leaves
   * enabled false, so enabled matters only for query tasks.
   */
  public final boolean query;
  public final boolean enabled;

  public ServiceEventTask(AppMeasurementDynamiteService dynamiteService, BundleReceiver resultCallback,
      String requestOrigin, String requestName) {
    service = dynamiteService;
    context = resultCallback;
    origin = requestOrigin;
    name = requestName;
    query = false;
    enabled = false;
  }

  public ServiceEventTask(AppMeasurementDynamiteService service,
      BundleReceiver callback, String packageName, String eventName, boolean enabled) {
    this.service = service;
    this.context = callback;
    this.origin = packageName;
    this.name = eventName;
    this.query = true;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    AppMeasurementImpl impl = service.do__6.getAppMeasurement();
    BundleReceiver resultCallback = context;
    String requestOrigin = origin;
    String requestName = name;
    if (query) {
      impl.ensureInitialized();
      impl.checkInitialized();
      // Both paths call createRequest(false). The query path passes the fields rather than the
      // locals, which hold the same values.
      ConditionalUserProperty appInfo = impl.createRequest(false);
      impl.submit(
          new QueryCallbackRequest(impl, origin, name, enabled, appInfo, resultCallback));
      return;
    }
    impl.ensureInitialized();
    impl.checkInitialized();
    ConditionalUserProperty request = impl.createRequest(false);
    impl.submit(new UploadTask2(impl, requestOrigin, requestName, request, resultCallback));
  }
}
