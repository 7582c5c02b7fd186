package app.analytics.internal;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.measurement.internal.MeasurementContext;

/**
 * Builds an event request for the given origin and name and queues an upload that reports to the
 * callback.
 */
public final class ServiceEventTask implements Runnable {
  public final AppMeasurementDynamiteService service;
  public final MeasurementContext context;
  public final String origin;
  public final String name;

  public ServiceEventTask(AppMeasurementDynamiteService dynamiteService, MeasurementContext resultCallback,
      String requestOrigin, String requestName) {
    service = dynamiteService;
    context = resultCallback;
    origin = requestOrigin;
    name = requestName;
  }

  @Override
  public final void run() {
    AppMeasurementImpl impl = service.do__6.getMeasurementImpl();
    MeasurementContext resultCallback = context;
    String requestOrigin = origin;
    String requestName = name;
    // These checks run before any request is built or any task is queued.
    impl.checkReady();
    impl.ensureInitialized();
    EventRequest request = impl.newEventRequest(false);
    impl.runTask(new UploadTask2(impl, requestOrigin, requestName, request, resultCallback));
  }
}
