package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the app's own config server. Every POST body is the app's envelope: the form text
 * "k=v&..." zero-padded to 16 bytes, AES/CBC/PKCS5 with key = IV, Base64 with CRLF lines; replies
 * go back the same way. Paths:
 * - /index/index/init: the init config (switch, update way, and the newer version when the form's
 *   version_code is below the data file's vc);
 * - /index/index/feedback: keeps the "fb" text (see feedback);
 * - /index/index/hotword: the hot search words;
 * - /index/index/active: the start-up report (see reports);
 * - GET /apk/&lt;name&gt;: the update APK (Range supported).
 * A body that does not decrypt to a form with the app's device fields gets 400.
 */
public class ConfigHost implements HttpHandler {
    public final JSONObject data;
    public final byte[] key;
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public ConfigHost(JSONObject data, byte[] key) {
        this.data = data;
        this.key = key;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/apk/")) {
                apk(exchange, path.substring("/apk/".length()));
                return;
            }
            Map<String, String> form = StubServer.form(decrypt(new String(StubServer.body(exchange), StandardCharsets.UTF_8)), false);
            if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("version_code") || !form.containsKey("date")) {
                StubServer.send(exchange, 400, null, new byte[0]);
                return;
            }
            JSONObject reply = new JSONObject();
            switch (path) {
                case "/index/index/init":
                    reply.put("transform", data.getInt("transform"));
                    reply.put("version_way", data.getString("version_way"));
                    if (parseInt(form.get("version_code")) < data.getInt("vc")) {
                        reply.put("vn", data.getString("vn"));
                        reply.put("vc", data.getInt("vc"));
                        reply.put("aku", data.getString("public_host") + "/apk/" + data.getString("apk"));
                        reply.put("ak5", data.getString("apk"));
                    }
                    break;
                case "/index/index/feedback":
                    if (form.get("fb") == null || form.get("fb").isEmpty()) {
                        StubServer.send(exchange, 400, null, new byte[0]);
                        return;
                    }
                    feedback.add(form);
                    reply.put("code", 1);
                    break;
                case "/index/index/hotword":
                    reply.put("words", data.getJSONArray("hot_words"));
                    break;
                case "/index/index/active":
                    reports.add(form);
                    reply.put("code", 1);
                    break;
                default:
                    StubServer.send(exchange, 404, null, new byte[0]);
                    return;
            }
            StubServer.send(exchange, 200, "text/plain", encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | java.security.GeneralSecurityException | IllegalArgumentException e) {
            StubServer.send(exchange, 400, null, new byte[0]);
        }
    }

    /**
     * The update file: a small zip naming the version, so each version has its own bytes.
     */
    void apk(HttpExchange exchange, String name) throws IOException, JSONException {
        if (!name.equals(data.getString("apk"))) {
            StubServer.send(exchange, 404, null, new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((data.getString("vn") + " " + data.getInt("vc")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] file = bytes.toByteArray();
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = parseInt(range.substring(6, range.indexOf('-')));
            if (from >= file.length) {
                StubServer.send(exchange, 416, null, new byte[0]);
                return;
            }
            StubServer.send(exchange, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, file.length));
            return;
        }
        StubServer.send(exchange, 200, "application/vnd.android.package-archive", file);
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    Cipher cipher(int mode) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    public String encrypt(String text) throws java.security.GeneralSecurityException {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(in, (in.length + 15) / 16 * 16);
        return Base64.getMimeEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded)).trim();
    }

    public String decrypt(String text) throws java.security.GeneralSecurityException {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text.trim()));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }
}
