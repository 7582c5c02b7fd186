/*
 * Runs one fetch of a URL on the calling thread and posts the outcome to a callback through the
 * connector's app service. run flushes the connector, then opens the connection and reads the
 * status, headers and body, and finally disconnects. On success it posts the status, headers and
 * body. On an IOException it posts the exception with no body. On any other throwable it posts
 * neither an exception nor a body, then rethrows.
 */
package app.analytics.internal;

import support.checks.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpFetchTask implements Runnable {
    public final HttpFetcher connector;
    public final URL url;
    public final ResultCallback callback;
    public final String tag;
    /**
     * The tag must be non-empty, and the url and callback must be non-null; the connector is not
     * checked.
     */
    public HttpFetchTask(HttpFetcher connector, String tag, URL url, ResultCallback callback) {
        this.connector = connector;
        AppUtils.checkNotEmpty(tag);
        AppUtils.checkNotNull(url);
        AppUtils.checkNotNull(callback);
        this.url = url;
        this.callback = callback;
        this.tag = tag;
    }

    public final void deliverResult(int statusCode, Exception exception, byte[] body, Map<String, List<String>> headers) {
        this.connector.getAppService().execute(new NetworkResultDispatcher(this.tag, this.callback, statusCode, exception, body, headers, null));
    }

    @Override
    public final void run() {
        this.connector.flush();
        // If the failure comes before these are read, the callback gets status 0 and null headers.
        int responseCode = 0;
        Map<String, List<String>> headerFields = null;
        HttpURLConnection connection = null;
        byte[] data;
        try {
            connection = this.connector.openConnection(this.url);
            responseCode = connection.getResponseCode();
            headerFields = connection.getHeaderFields();
            data = HttpFetcher.readAll(connection);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            deliverResult(responseCode, e, null, headerFields);
            return;
        } catch (final Throwable th) {
            // Report the failure without an exception, then let it propagate
            if (connection != null) {
                connection.disconnect();
            }
            deliverResult(responseCode, null, null, headerFields);
            throw th;
        }
        // The connection is non-null here, since a null one would have thrown at getResponseCode
        // and gone to the Throwable branch.
        connection.disconnect();
        deliverResult(responseCode, null, data, headerFields);
    }
}
