/*
 * Runs the config server tasks' doInBackground directly on the test thread against a local server
 * started for each test. It then checks what the tasks leave in the app's preferences, what the
 * server recorded and the file that was downloaded. Each test points HostSetting at its server
 * through a system property, and teardown clears it, because the property is JVM-wide and would
 * otherwise reach later tests. The version code is fixed at "100" so the reported field can be
 * compared.
 */
package app.ads.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneza.freeplayer.MyApplication;

import app.crypto.AesCipher;
import app.util.AppUtils;

import java.io.File;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The config server jobs through the app's own tasks, against the stand-in (StubServer). */
@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {
    StubServer server;

    @Before
    public void start() throws Exception {
        // The 16-byte key is the first 8 bytes of each of the two arrays, in that order, and the
        // server is given it for its replies.
        byte[] key = new byte[16];
        System.arraycopy(MyApplication.keyBytes, 0, key, 0, 8);
        System.arraycopy(AesCipher.keySuffixBytes, 0, key, 8, 8);
        server = new StubServer(0, key);
        System.setProperty(HostSetting.PROPERTY, server.url());
        MyApplication.appInfo.versionCode = "100";
    }

    @After
    public void stop() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void initConfigStoresTheSwitchAndTheNewerVersion() {
        assertEquals("success", new InitConfigTask(null).doInBackground());
        assertTrue(AppUtils.getBoolean("transform", false));
        assertEquals("apk", AppUtils.getString("version_way", null));
        assertEquals("2.1.0", AppUtils.getString("conf_vn", null));
        assertEquals(210, AppUtils.prefs().getInt("conf_vc", 0));
        assertEquals("freeplayer-2.1.0.apk", AppUtils.getString("conf_ak5", null));
    }

    @Test
    public void initConfigFailsWithoutAReplyAndKeepsTheSwitchOff() {
        // With the server stopped, the request fails: the task returns null and the switch keeps
        // its default of off.
        server.stop();
        assertNull(new InitConfigTask(null).doInBackground());
        assertFalse(AppUtils.isEnabled());
    }

    @Test
    public void feedbackAndStartUpReportCarryTheDeviceFields() {
        new FeedbackTask().doInBackground("plays well");
        new StartupTask(false).doInBackground();
        Map<String, String> feedback = server.config.feedback.get(0);
        assertEquals("plays well", feedback.get("fb"));
        assertEquals("100", feedback.get("version_code"));
        assertEquals(MyApplication.appInfo.firstInstall, server.config.reports.get(0).get("first_install"));
    }

    @Test
    public void updateApkIsDownloadedUnderItsName() throws Exception {
        // The init task must run first, because the download address and file name come from the
        // preferences it stores.
        new InitConfigTask(null).doInBackground();
        String path = (String) new DownloadApkTask(AppUtils.getString("conf_aku", null),
                AppUtils.getString("conf_ak5", null)).doInBackground(new Object[0]);
        assertEquals("freeplayer-2.1.0.apk", new File(path).getName());
        // Opening the file as a zip and finding an entry shows that a working archive arrived, not
        // just a file with the right name.
        try (ZipFile apk = new ZipFile(path)) {
            assertTrue(apk.getEntry("version.txt") != null);
        }
    }
}
