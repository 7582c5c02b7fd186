/*
 * Runs VastLoader against a local server whose reply differs with the default locale each test
 * sets, and checks the document returned. Both the locale and the host property are JVM-wide, so
 * teardown restores them to keep them from leaking into later tests.
 */
package app.ads.vast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** VastLoader's reply rules against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {
    StubServer server;
    Locale locale = Locale.getDefault();

    @Before
    public void start() throws Exception {
        server = new StubServer(0, new byte[16]);
        System.setProperty(HostSetting.PROPERTY, server.url());
    }

    @After
    public void stop() {
        Locale.setDefault(locale);
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void wrapperAdIsFollowedToItsDocument() {
        // Under the US locale the server answers with a wrapper, and the loader must follow its
        // tag address to the inline document.
        Locale.setDefault(Locale.US);
        String vast = (String) new VastLoader(null).doInBackground(new Object[0]);
        assertTrue(vast.contains("<InLine>") && vast.contains("Summer trailer"));
    }

    @Test
    public void inlineAdIsReturnedAsItCame() {
        Locale.setDefault(Locale.FRANCE);
        String vast = (String) new VastLoader(null).doInBackground(new Object[0]);
        assertTrue(vast.contains("Music app"));
        // The missing VASTAdTagURI shows that the inline reply came back without any wrapper step.
        assertFalse(vast.contains("VASTAdTagURI"));
    }

    @Test
    public void noServerNoAd() {
        server.stop();
        assertNull(new VastLoader(null).doInBackground(new Object[0]));
    }
}
