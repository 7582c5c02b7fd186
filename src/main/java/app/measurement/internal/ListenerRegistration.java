package app.measurement.internal;

import android.util.Pair;
import app.analytics.internal.EventCallback;

public final class ListenerRegistration extends AnalyticsHolder.ActivityCallbackBase {
  public final AnalyticsHolder outer;
  /** The event listener. */
  public final EventCallback key;

  public ListenerRegistration(final AnalyticsHolder analyticsHolder, final EventCallback eventCallback) {
    analyticsHolder.super(true);
    this.outer = analyticsHolder;
    this.key = eventCallback;
  }

  @Override
  public final void run() {
    String tag;
    int i;

    for (i = 0; i < this.outer.registry.size(); i++) {
      if (this.key.equals((this.outer.registry.get(i)).first)) {
        tag = this.outer.tag;
        return;
      }
    }

    AnalyticsHolder.MeasurementListener measurementListener = new AnalyticsHolder.MeasurementListener(this.key);
    this.outer.registry.add(new Pair<EventCallback,
      AnalyticsHolder.MeasurementListener>(this.key, measurementListener));
    this.outer.analytics.registerOnMeasurementEventListener(measurementListener);
  }
}
