package com.evneza.freeplayer;

import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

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
