/*
 * Sets measurement enabled on the dispatcher to the stored Boolean, passed as is with null
 * included, always with true as the second argument.
 */
package app.analytics.internal;

import app.analytics.sdk.core.measurement.internal.EventDispatcher;

public final class ConsentUpdater implements Runnable {
  public final Boolean consentValue;
  public final EventDispatcher consentStore;

  public ConsentUpdater(EventDispatcher store, Boolean value) {
    consentStore = store;
    consentValue = value;
  }

  @Override
  public final void run() {
    consentStore.setMeasurementEnabled(consentValue, true);
  }
}
