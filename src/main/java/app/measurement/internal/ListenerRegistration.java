/*
 * Registers an event listener with the lifecycle's service at most once: the registry of callback
 * and MeasurementListener pairs is scanned first, and a new wrapper is created, recorded and
 * registered only when the callback is absent.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.util.Pair;
import app.analytics.internal.EventCallback;

public final class ListenerRegistration extends ActivityLifecycle.ActivityCallbackBase {
  public final ActivityLifecycle outer;
  /** The event listener. */
  public final EventCallback key;

  public ListenerRegistration(final ActivityLifecycle lifecycle, final EventCallback eventCallback) {
    lifecycle.super(true);
    this.outer = lifecycle;
    this.key = eventCallback;
  }

  @Override
  public final void execute() throws RemoteException {
    String tag;
    int i;

    for (i = 0; i < this.outer.registry.size(); i++) {
      // A match uses equals on the pair's first element, and a match ends execute() with nothing
      // registered.
      if (this.key.equals((this.outer.registry.get(i)).first)) {
        tag = this.outer.tag;
        return;
      }
    }

    ActivityLifecycle.MeasurementListener measurementListener = new ActivityLifecycle.MeasurementListener(this.key);
    // The pair is recorded before the remote call, so if registration throws RemoteException the
    // pair stays in the registry.
    this.outer.registry.add(new Pair<EventCallback,
      ActivityLifecycle.MeasurementListener>(this.key, measurementListener));
    this.outer.service.registerOnMeasurementEventListener(measurementListener);
  }
}
