/*
 * Forwards a bundle of default event parameters, together with the request, to the bound
 * measurement service. An absent service or a runtime exception from the call is only logged, and
 * the parameters are not sent again.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.RemoteException;

public final class DefaultParamsSender implements Runnable {
  public final AppMeasurementImpl measurement;
  public final Bundle defaultParams;
  public final ConditionalUserProperty eventParams;

  public DefaultParamsSender(AppMeasurementImpl impl, Bundle params, ConditionalUserProperty request) {
    measurement = impl;
    defaultParams = params;
    eventParams = request;
  }

  @Override
  public final void run() {
    AppMeasurementImpl impl = measurement;
    // The service field is read once into a local, so the null check and the call use the same
    // reference.
    IMeasurementService boundService = impl.service;
    if (boundService == null) {
      impl.getAppLogger().errorLogger.log("Failed to send default event parameters to service");
      return;
    }

    try {
      boundService.setDefaultEventParameters(defaultParams, eventParams);
    } catch (RuntimeException e) {
      measurement.getAppLogger().errorLogger.log(
          "Failed to send default event parameters to service", e);
    }
  }
}
