package app.json;

import app.ads.vast.HostSetting;

import util.TextUtils2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * One request to the site: the reply body as text, or null when the request fails or is not
 * answered with 200. A body makes it a POST. The address goes through HostSetting, the setting that
 * points the app's fixed hosts at this machine.
 */
public class JsonResponse {
    public static final int TIMEOUT = 15000;

    public String url;
    public int statusCode;
    public Map<String, List<String>> replyHeaders;

    public JsonResponse(String url) {
        this.url = url;
    }

    public String requestWith(Map<String, String> headers) {
        return request(headers, null);
    }

    public String request(Map<String, String> headers, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HostSetting.resolve(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // A header whose name is hidden (blank) is left out.
                    if (header.getValue() != null && !TextUtils2.isEmpty(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            statusCode = connection.getResponseCode();
            replyHeaders = connection.getHeaderFields();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
