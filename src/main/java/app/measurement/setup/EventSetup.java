package app.measurement.setup;

import app.measurement.bridge.EventLogger;
import app.lib.services.measurement.analytics.connector.AnalyticsConnector;
import app.measurement.internal.ActivityLifecycle;
import app.measurement.internal.ListenerRegistration;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers an {@link EventForwarder} that forwards only the events named in
 * {@link #allowedEvents}.
 */
public final class EventSetup {
  public EventLogger.Listener listener;
  public AnalyticsConnector connection;
  public EventForwarder eventForwarder;

  /**
   * Matched exactly against each event name; scope plays no part.
   */
  public volatile Set<String> allowedEvents;

  public EventSetup(
      AnalyticsConnector connection,
      EventLogger.Listener listener) {
    this.listener = listener;
    this.connection = connection;
    // The forwarder keeps this object and reads allowedEvents on every event.
    eventForwarder = new EventForwarder(this);
    ActivityLifecycle lifecycle = this.connection.lifecycle;
    Preconditions.checkNotNull(eventForwarder);
    // Starts empty, so nothing is forwarded until names are added.
    allowedEvents = new HashSet<>();

    // Registration runs on the lifecycle executor and may finish after the constructor returns.
    lifecycle.executor.execute(new ListenerRegistration(lifecycle, eventForwarder));

  }

  /** Replaces the allowed event names; null names are skipped. */
  public void registerEventNames(Set<String> eventNames) {
    Set<String> names = new HashSet<>();
    for (String name : eventNames) {
      if (name != null) {
        names.add(name);
      }
    }
    allowedEvents = names;
  }
}
