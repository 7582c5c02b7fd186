package app.measurement.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.lib.core.measurement.AppMeasurementBridge;
import app.lib.core.measurement.bridge.EventLoggerImpl;
import app.measurement.bridge.EventLogger;
import app.measurement.internal.ActivityLifecycle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The measurement copy as the Firebase component runtime creates it from its registrar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeasurementRegistrarTest {
    private static ActivityLifecycle engine;

    private static EventLogger connector() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric keeps static state between test classes: start from a fresh engine.
        ActivityLifecycle.instance = null;
        // The Play services version the manifest declares (meta-data com.google.android.gms.version).
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putInt("com.google.android.gms.version", 12451000);
        FirebaseApp app = FirebaseApp.getApps(context).isEmpty()
                ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                        .setApplicationId("1:000000000000:android:0000000000000000").setProjectId("p").setApiKey("k").build())
                : FirebaseApp.getInstance();
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(new MeasurementRegistrar())
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.of(app, FirebaseApp.class))
                .build();
        EventLogger logger = runtime.get(EventLogger.class);
        engine = ActivityLifecycle.instance;
        return logger;
    }

    private static void drain() throws Exception {
        engine.executor.submit(() -> {}).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void registrarConnectsEngineToServiceForEventsAndBridgeCalls() throws Exception {
        EventLogger logger = connector();
        assertTrue(logger instanceof EventLoggerImpl);
        List<Bundle> messages = new ArrayList<>();
        logger.beginSession("fiam", (id, extras) -> messages.add(extras))
                .registerEventNames(Collections.singleton("level_up"));
        drain();
        assertNotNull("measurement service bound", engine.service);
        assertEquals(1, engine.registry.size());

        // The service calls the registered listener for each event it logs.
        ActivityLifecycle.MeasurementListener listener = engine.registry.get(0).second;
        listener.zze("app", "level_up", new Bundle(), 1L);
        listener.zze("app", "other_event", new Bundle(), 2L);
        assertEquals(1, messages.size());
        assertEquals("level_up", messages.get(0).getString("events"));

        // The crash session gets every event with its time, except crash-scoped and the SDK's own.
        List<Bundle> crashes = new ArrayList<>();
        logger.beginSession("crash", (id, extras) -> crashes.add(extras));
        drain();
        ActivityLifecycle.MeasurementListener crashListener = engine.registry.get(1).second;
        crashListener.zze("app", "other_event", new Bundle(), 5L);
        crashListener.zze("crash", "other_event", new Bundle(), 6L);
        crashListener.zze("app", "_e", new Bundle(), 7L);
        assertEquals(1, crashes.size());
        assertEquals("other_event", crashes.get(0).getString("name"));
        assertEquals(5L, crashes.get(0).getLong("timestampInMillis"));

        AppMeasurementBridge bridge = new AppMeasurementBridge(engine);
        bridge.getCurrentTime();
        // Only a call that got no answer in time falls back to the local counter.
        assertEquals(0, engine.eventIdCounter);
    }
}
