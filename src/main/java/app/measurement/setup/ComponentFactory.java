package app.measurement.setup;

import android.content.Context;
import android.os.Bundle;

import app.lib.core.AnalyticsComponent;
import app.lib.core.CoreApp;
import app.callback.EventRegistry;
import app.lib.core.component.ComponentContainer;
import app.lib.core.component.ComponentRegistrar;
import app.lib.core.component.ComponentRuntime;
import app.lib.core.measurement.bridge.EventLoggerImpl;
import app.measurement.bridge.NoOpTaskListener;
import app.lib.services.measurement.sdk.internal.ActivityLifecycle;
import base.utils.AppUtils;

public final class ComponentFactory implements ComponentRegistrar {

  /**
   * Single shared registrar; it keeps no state of its own.
   */
  public static final ComponentRegistrar INSTANCE = new ComponentFactory();

  @Override
  public Object create(ComponentContainer container) {
    // Assumes the container is a ComponentRuntime; any other container throws ClassCastException.
    ComponentRuntime runtime = (ComponentRuntime) container;
    CoreApp marker = runtime.get(CoreApp.class);
    Context context = runtime.get(Context.class);
    EventRegistry analyticsConnector = runtime.get(EventRegistry.class);

    AppUtils.checkNotNull(marker);
    AppUtils.checkNotNull(context);
    AppUtils.checkNotNull(analyticsConnector);
    AppUtils.checkNotNull(context.getApplicationContext());

    // Lazily creates the shared instance once.
    if (EventLoggerImpl.instance == null) {
      synchronized (EventLoggerImpl.class) {
        // The second check inside the lock keeps two threads from each building an instance.
        if (EventLoggerImpl.instance == null) {
          Bundle defaultParams = new Bundle(1);
          // When disabled, no listener is registered and defaultParams stays empty.
          if (marker.isEnabled()) {
            analyticsConnector.register(
                AnalyticsComponent.class, Runnable::run, NoOpTaskListener.INSTANCE);
            defaultParams.putBoolean(
                "dataCollectionDefaultEnabled", marker.isDataCollectionEnabled());
          }
          EventLoggerImpl.instance =
              new EventLoggerImpl(
                ActivityLifecycle.create(context, null, null, null, defaultParams)
                    .connector);
        }
      }
    }
    // Later calls return the first instance, whatever container they are given.
    return EventLoggerImpl.instance;
  }
}
