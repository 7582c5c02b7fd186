/*
 * Captures the outcome of a network request (URL, status code, failure, body and headers). When
 * run, it passes all of it to the listener in a single onResult call, so the result is delivered
 * on whichever thread executes this Runnable.
 */
package app.analytics.internal;

import support.checks.AppUtils;

import java.util.List;
import java.util.Map;

public final class NetworkResultDispatcher implements Runnable {
    public final ResultCallback listener;
    public final int statusCode;
    public final Throwable failure;
    public final byte[] responseBody;
    public final Map<String, List<String>> responseHeaders;
    public final String url;

    public NetworkResultDispatcher(String url, ResultCallback listener, int statusCode, Throwable failure, byte[] responseBody, Map responseHeaders, EmptyHolder observer) {
        // Only the listener is checked; the URL, failure, body and headers are stored exactly as
        // given, including null.
        AppUtils.checkNotNull(listener);
        this.listener = listener;
        this.statusCode = statusCode;
        this.failure = failure;
        this.responseBody = responseBody;
        this.url = url;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public final void run() {
        this.listener.onResult(this.url, this.statusCode, this.failure, this.responseBody, this.responseHeaders);
    }
}
