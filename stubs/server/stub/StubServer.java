package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * STAND-IN, not the real services: one local HTTP server that answers for the app's fixed hosts
 * (the config server, see ConfigHost, and the VAST ad server, see AdServer). The app reaches it
 * when the system property "freeplayer.hosts" (app.ads.vast.HostSetting) is set to url().
 * Replies are built from each request and the data files in stubs/server/data.
 */
public class StubServer {
    public static final File DATA = new File("stubs/server/data");

    public final HttpServer server;
    public final ConfigHost config;
    public final AdServer ads;

    /**
     * key: the 16-byte AES key of the config protocol, as the app builds it.
     */
    public StubServer(int port, byte[] key) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        config = new ConfigHost(readJson("config.json"), key);
        ads = new AdServer(readJson("ads.json"));
        server.createContext("/index/index/", config);
        server.createContext("/apk/", config);
        server.createContext("/index/index", ads);
        server.createContext("/vast/", ads);
        server.createContext("/complete/", new SuggestServer(readJson("config.json")));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static JSONObject readJson(String name) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * "a=1&b=2" as a map; a value runs to the next '&' (the app does not encode its values).
     */
    static Map<String, String> form(String text, boolean decode) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
