/*
 * Drives ReferrerClient through connect and disconnect by calling its service connection directly
 * with an in-process binder. The test checks the client state, the response codes reported to the
 * listener, the request bundle the service receives, and the reply read back. Reading before a
 * connection must throw.
 */
package ipc.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The install-referrer client's states as the service connects and goes away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReferrerClientTest {
    @Test
    public void connectedClientReadsTheReferrerUntilTheServiceGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Bundle> requests = new ArrayList<>();
        // An in-process Stub acts as the referrer service. Each call to c records the request
        // bundle and replies with a fixed install_referrer.
        IGetInstallReferrerService.Stub service = new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                requests.add(request);
                Bundle reply = new Bundle();
                reply.putString("install_referrer", "utm_source=test");
                return reply;
            }
        };
        List<Integer> codes = new ArrayList<>();
        ReferrerClient client = new ReferrerClient(app);
        // The connection is replaced with one whose listener collects the reported response codes
        // into codes.
        client.serviceConnection = client.new ReferrerServiceConnection(codes::add);
        assertFalse(client.isReady());
        try {
            // Before any connection, getReply throws IllegalStateException instead of returning an
            // empty reply.
            client.getReply();
            fail("a client that is not connected must not read");
        } catch (IllegalStateException expected) {
        }

        // Calling onServiceConnected hands the local binder to the client without a real bind.
        client.serviceConnection.onServiceConnected(new ComponentName("com.android.vending", "Referrer"), service);
        // One connection reports code 0 exactly once and moves the client to state 2, which
        // isReady counts as ready.
        assertEquals(List.of(0), codes);
        assertEquals(2, client.clientState);
        assertTrue(client.isReady());
        assertEquals("utm_source=test", client.getReply().bundle.getString("install_referrer"));
        // The request sent to the service carries the app's own package name under package_name.
        assertEquals(app.getPackageName(), requests.get(0).getString("package_name"));

        // Losing the service puts the client back in state 0, and isReady turns false.
        client.serviceConnection.onServiceDisconnected(null);
        assertEquals(0, client.clientState);
        assertFalse(client.isReady());
    }
}
