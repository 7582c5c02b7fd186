/*
 * Drives ConfigLoader against a local StubServer and waits until the application's pendingNames
 * holds ten words. The server's address goes through a system property that is cleared, and the
 * server stopped, after the test.
 */
package app.async.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evneza.freeplayer.MyApplication;

import app.ads.vast.HostSetting;
import app.crypto.AesCipher;
import app.main.install.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** Hot search words reach the application through ConfigLoader, as MyApplication starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    StubServer server;

    @After
    public void stop() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void hotWordsReachTheApplication() throws Exception {
        // The 16-byte key is two 8-byte halves, and the server is given it.
        byte[] key = new byte[16];
        System.arraycopy(MyApplication.keyBytes, 0, key, 0, 8);
        System.arraycopy(AesCipher.keySuffixBytes, 0, key, 8, 8);
        server = new StubServer(0, key);
        // Port 0 lets the server pick a free port, so its URL is read back here.
        System.setProperty(HostSetting.PROPERTY, server.url());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Null marks "not yet delivered" for the polling loop below.
        app.pendingNames = null;
        new ConfigLoader(new ResultCallback(app));
        // Up to 100 rounds of 50 ms, idling the main looper so a result posted to it is delivered.
        for (int i = 0; i < 100 && app.pendingNames == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, app.pendingNames.size());
        assertTrue(app.pendingNames.contains("lofi music"));
    }
}
