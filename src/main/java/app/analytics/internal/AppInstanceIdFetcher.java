package app.analytics.internal;

import android.os.RemoteException;

import app.measurement.internal.ConsentCheckFlag;
import app.measurement.internal.MeasurementContext;

/**
 * Fetches the app instance id from the bound service, stores it, and reports the result to the
 * callback on every path.
 */
public final class AppInstanceIdFetcher implements Runnable {
  public final AppMeasurementImpl measurement;
  public final EventRequest eventParams;
  public final MeasurementContext callback;

  public AppInstanceIdFetcher(AppMeasurementImpl impl, EventRequest request, MeasurementContext resultCallback) {
    measurement = impl;
    eventParams = request;
    callback = resultCallback;
  }

  @Override
  public final void run() {
    String appInstanceId = null;

    // The callback receives the result on every path, failures included.
    try {
      try {
        if (ConsentCheckFlag.isEnabled()
            && measurement.componentDelegate.consentSettings.isGranted(ConsentFlag.ANALYTICS_STORAGE)
            && !measurement.getStorage().getConsentState().isDenied()) {
          measurement
              .getAppLogger()
              .consentWarnings
              .warn("Analytics storage consent denied; will not get app instance id");
          // Clears both the in-memory id and the persisted preference; the finally block then
          // reports null.
          measurement.getIdStore().appInstanceId.set(null);
          measurement.getStorage().appInstanceIdPref.setValue(null);
          return;
        }

        IMeasurementService boundService = measurement.service;
        // Without a bound service, this logs and returns, and the callback receives null.
        if (boundService == null) {
          measurement.getAppLogger().errors.warn("Failed to get app instance id");
          return;
        }

        appInstanceId = boundService.getAppInstanceId(eventParams);
        // A null id leaves both stored values untouched, but resetAppInstanceId still runs.
        if (appInstanceId != null) {
          measurement.getIdStore().appInstanceId.set(appInstanceId);
          measurement.getStorage().appInstanceIdPref.setValue(appInstanceId);
        }
        measurement.resetAppInstanceId();
      } catch (RemoteException e) {
        // A failed remote call leaves appInstanceId null, so the callback gets null.
        measurement.getAppLogger().errors.log("Failed to get app instance id", e);
        return;
      }
    } finally {
      measurement.getTaskRunner().onComplete(callback, appInstanceId);
    }
  }
}
