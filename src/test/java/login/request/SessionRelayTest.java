/*
 * Runs a local HTTP server on a free port to check SessionRelay. Every request's Cookie and X-Page
 * headers are recorded. The reply is always a small JSON body with set-cookie sid=2, with status
 * 404 for /missing and 200 otherwise. The test checks that stored WebView cookies and the extra
 * headers are sent, that the body is returned on 200 and null on 404, and that reply cookies are
 * saved in both cases.
 */
package login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import app.webcookies.CookieWebStore;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionRelayTest {
    HttpServer server;
    List<String> cookiesSent = new ArrayList<>();
    String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded as "<Cookie> <X-Page>", so a missing header shows up as the
            // text null. For example, "sid=1 p" means both headers arrived.
            cookiesSent.add(exchange.getRequestHeaders().getFirst("Cookie") + " " + exchange.getRequestHeaders().getFirst("X-Page"));
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.getResponseHeaders().add("set-cookie", "sid=2; Path=/");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // stop(0) shuts the server down at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void sendsTheSessionCookiesAndKeepsTheReplyOnes() {
        CookieManager.getInstance().setCookie(base + "/", "sid=1; Path=/");
        String reply = new SessionRelay(base + "/page").fetchWithSession(Map.of("X-Page", "p"));
        assertEquals("{\"ok\":1}", reply);
        assertEquals(List.of("sid=1 p"), cookiesSent);
        assertTrue(CookieWebStore.getCookie2(base + "/").contains("sid=2"));
        // A reply other than 200 gives null, and its cookies are still kept.
        CookieManager.getInstance().removeAllCookies(null);
        // A null header map is accepted.
        assertNull(new SessionRelay(base + "/missing").fetchWithSession(null));
        assertTrue(CookieWebStore.getCookie2(base + "/").contains("sid=2"));
    }
}
