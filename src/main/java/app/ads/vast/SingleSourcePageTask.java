/*
 * Loads one page of sectioned items from a SocketSink passed in by the caller, with no enable
 * check. It calls refresh or next according to the refresh flag and repeats that call up to
 * maxRetries more times while it returns null.
 */
package app.ads.vast;

import java.util.Collection;
import java.util.Map;

import app.log.sink.SocketSink;
import app.stream.ListSection;
import app.comment.Typed;

public class SingleSourcePageTask extends RetryAsyncTask<Void, Void, Map<ListSection, Collection<Typed>>> {

    public SocketSink pageSource;

    public SingleSourcePageTask(SocketSink pageSource, Callback<Map<ListSection, Collection<Typed>>> callback, boolean refresh) {
        super(callback, refresh);
        this.pageSource = pageSource;
    }

    @Override
    public Map<ListSection, Collection<Typed>> doInBackground(Void... params) {
        Map<ListSection, Collection<Typed>> result = null;
        // A null source gives a null result with no call made.
        if (null != pageSource) {
            Map<ListSection, Collection<Typed>> map;
            if (refresh) {
                map = pageSource.refresh();
            } else {
                map = pageSource.next();
            }
            if (null != map) {
                result = map;
            } else {
                // Up to 1 + maxRetries calls in total, back to back; the first non-null page ends
                // the loop.
                for (int i = 0; i < maxRetries; i++) {
                    if (refresh) {
                        map = pageSource.refresh();
                    } else {
                        map = pageSource.next();
                    }
                    if (null != map) {
                        result = map;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
