/*
 * Filters each measurement event against setup.allowedEvents and sends every match to the setup's
 * listener as message 2, carrying only the encoded name.
 */
package app.measurement.setup;

import android.os.Bundle;

import app.analytics.internal.EventCallback;

/**
 * Forwards events coming from App Measurement whose names are allowed.
 */
public final class EventForwarder implements EventCallback {
  public final EventSetup setup;

  public EventForwarder(EventSetup setup) {
    this.setup = setup;
  }

  @Override
  public void onEvent(String scope, String name, Bundle params, long timestampMillis) {
    if (!setup.allowedEvents.contains(name)) {
      return;
    }

    Bundle data = new Bundle();
    data.putString("events", EventNames.encode(name));
    setup.listener.send(2, data);
  }
}
