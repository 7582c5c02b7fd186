package app.analytics.internal;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.measurement.internal.MeasurementContext;

/**
 * Queues a callback request with the current app info on the measurement service.
 */
public final class ServiceTaskRunner implements Runnable {
  public final AppMeasurementDynamiteService service;

  public ServiceTaskRunner(AppMeasurementDynamiteService service, MeasurementContext callback) {
    this.service = service;
    this.callback = callback;
  }

  public final MeasurementContext callback;

  @Override
  public final void run() {
    AppMeasurementImpl impl = service.do__6.getMeasurementImpl();
    // Must run on the worker thread after initialization. App info is read when the task runs, not
    // when it is created.
    impl.checkOnWorkerThread();
    impl.checkInitialized();
    AppInfo appInfo = impl.getAppInfo(false);
    impl.runOnService(new CallbackRequest(impl, appInfo, callback));
  }
}
