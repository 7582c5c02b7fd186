/*
 * Adapts the ResultCallback interface to UploadController by forwarding each onResult call, with
 * all five arguments unchanged and in order, to onConfigFetched.
 */
package app.analytics.internal;

import java.util.List;
import java.util.Map;

public final class ResultForwarder implements ResultCallback {
    public final UploadController delegate;

    public ResultForwarder(UploadController delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(String event, int value, Throwable timestamp, byte[] screen, Map<String, List<String>> sessionId) {
        this.delegate.onConfigFetched(event, value, timestamp, screen, sessionId);
    }
}
