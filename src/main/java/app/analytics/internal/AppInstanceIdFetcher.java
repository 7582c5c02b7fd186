/*
 * Fetches the app instance id from the bound measurement service, caches it in the data source and
 * in storage, and hands it to the callback. If consent is denied, it clears both cached values and
 * returns. A missing service or a runtime failure is logged as an error before returning.
 */
package app.analytics.internal;

import android.os.RemoteException;

import app.analytics.sdk.core.internal.flags.ConsentCheckFlag;
import app.measurement.internal.BundleReceiver;

public final class AppInstanceIdFetcher implements Runnable {
  public final AppMeasurementImpl measurement;
  public final ConditionalUserProperty eventParams;
  public final BundleReceiver callback;

  public AppInstanceIdFetcher(AppMeasurementImpl impl, ConditionalUserProperty request, BundleReceiver resultCallback) {
    measurement = impl;
    eventParams = request;
    callback = resultCallback;
  }

  @Override
  public final void run() {
    // Stays null unless the service call returns a value, so every early exit reports null to the
    // callback through the finally block.
    String appInstanceId = null;

    // The callback receives the result on every path, failures included.
    try {
      try {
        // The id is refused only when all three hold: the flag is enabled, config asks for
        // consent, and storage lacks analytics consent.
        if (ConsentCheckFlag.isEnabled()
            && measurement.owner.config.getBooleanDefault(MetadataKeys.APP_INSTANCE_ID_CONSENT)
            && !measurement.getStorage().getConsentSettings().hasAnalyticsConsent()) {
          measurement
              .getAppLogger()
              .warnLogger
              .log("Analytics storage consent denied; will not get app instance id");
          measurement.getDataSource().pendingAppInstanceId.set(null);
          measurement.getStorage().appInstanceId.setValue(null);
          return;
        }

        IMeasurementService boundService = measurement.service;
        if (boundService == null) {
          measurement.getAppLogger().errorLogger.log("Failed to get app instance id");
          return;
        }

        appInstanceId = boundService.getAppInstanceId(eventParams);
        // A null id from the service leaves both cached values as they were, yet finishUpload
        // still runs and the callback receives null.
        if (appInstanceId != null) {
          measurement.getDataSource().pendingAppInstanceId.set(appInstanceId);
          measurement.getStorage().appInstanceId.setValue(appInstanceId);
        }
        measurement.finishUpload();
      } catch (RuntimeException e) {
        measurement.getAppLogger().errorLogger.log("Failed to get app instance id", e);
        return;
      }
    } finally {
      measurement.getMetrics().sendString(callback, appInstanceId);
    }
  }
}
