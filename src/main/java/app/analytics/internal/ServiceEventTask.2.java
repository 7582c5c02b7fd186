package app.analytics.internal;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.measurement.internal.MeasurementContext;

/**
 * Queues a query request with the current app info on the measurement service.
 */
public final class ServiceEventTask implements Runnable {
  public final AppMeasurementDynamiteService service;

  public ServiceEventTask(AppMeasurementDynamiteService service,
      MeasurementContext callback, String packageName, String eventName, boolean enabled) {
    this.service = service;
    this.callback = callback;
    this.packageName = packageName;
    this.eventName = eventName;
    this.enabled = enabled;
  }

  public final MeasurementContext callback;
  public final String packageName;
  public final String eventName;
  public final boolean enabled;

  @Override
  public final void run() {
    AppMeasurementImpl impl = service.do__6.getMeasurementImpl();
    // Same preconditions as ServiceTaskRunner. The app info is read when the task runs, and the
    // query fields are passed through unchanged with the callback.
    impl.checkOnWorkerThread();
    impl.checkInitialized();
    AppInfo appInfo = impl.getAppInfo(false);
    impl.runOnService(
        new QueryCallbackRequest(impl, packageName, eventName, enabled, appInfo, callback));
  }
}
