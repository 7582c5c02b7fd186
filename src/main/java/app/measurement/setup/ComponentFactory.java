/*
 * Builds the EventLogger component by pulling the FirebaseApp, Context and Subscriber from the
 * container and rejecting any null. On first use it creates one process-wide EventLoggerImpl
 * backed by a new ActivityLifecycle's connector.
 */
package app.measurement.setup;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.components.ComponentContainer;
import app.lib.core.measurement.bridge.EventLoggerImpl;
import app.measurement.bridge.EventLogger;
import app.measurement.bridge.NoOpTaskListener;
import app.measurement.internal.ActivityLifecycle;
import com.google.common.base.Preconditions;

public final class ComponentFactory implements com.google.firebase.components.ComponentFactory<EventLogger> {

  /**
   * Single shared factory that MeasurementRegistrar hands the component runtime; it keeps no
   * state of its own.
   */
  public static final ComponentFactory INSTANCE = new ComponentFactory();

  @Override
  public EventLogger create(ComponentContainer container) {
    ComponentContainer runtime = container;
    FirebaseApp marker = runtime.get(FirebaseApp.class);
    Context context = runtime.get(Context.class);
    Subscriber analyticsConnector = runtime.get(Subscriber.class);

    // Each checkNotNull throws NullPointerException on a missing value, so an incomplete container
    // fails here before the shared instance is touched.
    Preconditions.checkNotNull(marker);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(analyticsConnector);
    Preconditions.checkNotNull(context.getApplicationContext());

    // Lazily creates the shared instance once.
    if (EventLoggerImpl.instance == null) {
      synchronized (EventLoggerImpl.class) {
        if (EventLoggerImpl.instance == null) {
          Bundle defaultParams = new Bundle(1);
          // Only the default app subscribes NoOpTaskListener and records its data-collection flag;
          // for other apps the one-slot bundle stays empty. Runnable::run delivers each change on
          // the publisher's thread.
          if (marker.isDefaultApp()) {
            analyticsConnector.subscribe(
                DataCollectionDefaultChange.class, Runnable::run, NoOpTaskListener.INSTANCE);
            defaultParams.putBoolean(
                "dataCollectionDefaultEnabled", marker.isDataCollectionDefaultEnabled());
          }
          EventLoggerImpl.instance =
              new EventLoggerImpl(
                ActivityLifecycle.create(context, null, null, null, defaultParams)
                    .connector);
        }
      }
    }
    // Every later call returns this first instance, whatever container it is given.
    return EventLoggerImpl.instance;
  }
}
