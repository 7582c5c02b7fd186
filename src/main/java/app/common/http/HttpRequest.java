/*
 * Sends one request described by a header map, where one entry carries the target address, and
 * turns the reply into a WebView response. send() copies the map, takes the address out of the
 * copy, and opens a connection that does not follow redirects. It records the status and reply
 * headers in fields before deciding whether to build a response, so getStatusCode and headers stay
 * readable even when send returns null. The body is read fully into memory and kept for getBody.
 */
package app.common.http;

import android.webkit.WebResourceResponse;

import app.json.JsonResponse;
import app.web.InterceptRequestTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the web page, made by the app (InterceptRequestTask): the address travels among
 * the headers, under the header name InterceptRequestTask puts it (hidden there). send() gives the
 * reply for the WebView, or null for a redirect or no reply; the status and the reply headers stay
 * readable either way, and redirects are left to the caller.
 */
public class HttpRequest {
    public Map<String, String> requestHeaders;
    public Map<String, List<String>> headers;
    public int statusCode;
    public byte[] body;

    public HttpRequest(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * The address is stored under this header name, looked up in InterceptRequestTask's tables; if
     * the map uses another name, url is null, new URL fails and send returns null.
     */
    public static String urlHeader() {
        return InterceptRequestTask.stringTable[InterceptRequestTask.intTable[4]];
    }

    public WebResourceResponse send() {
        HttpURLConnection connection = null;
        try {
            // The copy leaves the caller's map unchanged, and removing the address keeps it from
            // being sent as a header.
            Map<String, String> sent = new HashMap<>(requestHeaders);
            String url = sent.remove(urlHeader());
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects come back to the caller, with Location among headers, instead of being
            // followed here.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(JsonResponse.TIMEOUT);
            connection.setReadTimeout(JsonResponse.TIMEOUT);
            for (Map.Entry<String, String> header : sent.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            statusCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            // WebResourceResponse refuses 3xx codes, so redirects and 1xx return null, while 404
            // or 500 are returned with the error body.
            if (statusCode < 200 || (statusCode >= 300 && statusCode < 400)) {
                return null;
            }
            // getErrorStream can be null when there is no error body, which gives an empty body.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? new byte[0] : JsonResponse.readAll(in);
            String type = connection.getContentType() == null ? "text/plain" : connection.getContentType();
            String[] parts = type.split(";");
            String charset = null;
            // Index 0 is the MIME type, so only the later parts are scanned; "text/html;
            // charset=UTF-8" gives MIME "text/html" and charset "UTF-8".
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i].trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8);
                }
            }
            Map<String, String> replyHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                // HttpURLConnection lists the status line under a null key, so it is skipped; only
                // the first value of each repeated header is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    replyHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            // WebResourceResponse rejects an empty reason phrase, so the numeric code stands in,
            // as in "204".
            String reason = connection.getResponseMessage();
            return new WebResourceResponse(parts[0].trim(), charset, statusCode,
                    reason == null || reason.isEmpty() ? String.valueOf(statusCode) : reason,
                    replyHeaders, new ByteArrayInputStream(body));
        } catch (Exception e) {
            // Any failure gives null; statusCode and headers keep whatever was set before it.
            return null;
        } finally {
            // The body already sits in memory, so the returned stream does not need the
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
