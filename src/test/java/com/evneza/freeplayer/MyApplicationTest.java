/*
 * Checks the state that starting the application leaves behind: the app info's default channel and
 * version name, the log dispatcher's listener, and the referrer client's final state. It also
 * checks two results that arrive later, a pending name list and a report recorded by the inherited
 * server's config.
 */
package com.evneza.freeplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.log.LogDispatcher;
import ipc.remote.ReferrerClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start-up services MyApplication.onCreate runs. */
@RunWith(AppRunner.class)
public class MyApplicationTest extends AppRun {

    @Test
    public void startupServicesRun() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("default", MyApplication.appInfo.channel);
        assertEquals("1.0", MyApplication.appInfo.versionName);
        assertSame(app, LogDispatcher.listener);
        // No store app on this host: the referrer client reports 2 and is closed.
        assertEquals(3, ((ReferrerClient) app.referrerClient).clientState);
        // The name list is filled after startup returns, so the check waits until it is non-null
        // and holds the hot word that the search tests also rely on.
        assertTrue(until(() -> app.pendingNames != null && app.pendingNames.contains("lofi music")));
        assertTrue(until(() -> !server.config.reports.isEmpty()));
    }
}
