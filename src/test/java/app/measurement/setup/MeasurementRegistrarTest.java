package app.measurement.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.lib.core.measurement.AppMeasurementBridge;
import app.lib.core.measurement.bridge.EventLoggerImpl;
import app.measurement.bridge.EventLogger;
import app.measurement.internal.ActivityLifecycle;

import com.evneza.freeplayer.AppRunner;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The measurement copy as the app's start creates it: the host runs FirebaseInitProvider, whose
 * component runtime finds MeasurementRegistrar in the manifest and builds its eager component.
 */
@RunWith(AppRunner.class)
public class MeasurementRegistrarTest {
    private static ActivityLifecycle engine;

    @BeforeClass
    public static void freshEngine() {
        // Robolectric keeps static state between test classes: the start below builds a new engine.
        EventLoggerImpl.instance = null;
        ActivityLifecycle.instance = null;
    }

    private static EventLogger connector() {
        engine = ActivityLifecycle.instance;
        assertNotNull("created by the app's start", engine);
        return FirebaseApp.getInstance().get(EventLogger.class);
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
