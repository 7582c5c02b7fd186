package app.measurement.setup;

import android.content.Context;

import app.measurement.bridge.EventLogger;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.events.Subscriber;

import java.util.Collections;
import java.util.List;

/**
 * Registers the measurement connector ({@link EventLogger}) with the Firebase component runtime;
 * the manifest names it to ComponentDiscoveryService. The default app creates it eagerly.
 */
public final class MeasurementRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(EventLogger.class)
                .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.required(Context.class))
                .add(Dependency.required(Subscriber.class))
                .factory(ComponentFactory.INSTANCE)
                .eagerInDefaultApp()
                .build());
    }
}
