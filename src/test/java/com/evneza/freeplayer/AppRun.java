package com.evneza.freeplayer;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.vast.HostSetting;
import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in servers, points the host setting at them (as AppStart does), and
 * waits for the app's background tasks, which run on real threads and report on the main looper.
 */
public abstract class AppRun {
    public static StubServer server;

    @BeforeClass
    public static void servers() throws Exception {
        if (server == null) {
            server = new StubServer(0, new byte[16]);
        }
        System.setProperty(HostSetting.PROPERTY, server.url());
    }

    @AfterClass
    public static void hostSetting() {
        System.clearProperty(HostSetting.PROPERTY);
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test its own files directory; the cache is emptied around each test.
     */
    @Before
    @After
    public void fileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds or about ten seconds pass. */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next activity the app started, waiting for it. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
