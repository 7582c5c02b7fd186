/*
 * Loads one page of sectioned items in the background from one of two static sources. When
 * AppUtils.isEnabled() is true it calls the shared FileSink, using refresh or next according to
 * the refresh flag, and repeats that call up to maxRetries more times while it returns null.
 * Otherwise it makes a single call to VideezyVideos with no retry.
 */
package app.ads.vast;

import java.util.Collection;
import java.util.Map;

import app.log.sink.FileSink;
import app.log.source.VideezyVideos;
import app.stream.ListSection;
import app.comment.Typed;
import app.util.AppUtils;

@SuppressWarnings("unchecked")
public class PageLoadFallbackTask extends RetryAsyncTask<Void, Void, Map<ListSection, Collection<Typed>>> {

    /**
     * Static, so every instance of this task uses this same object and any state it holds.
     */
    public static FileSink cachedSource = new FileSink();

    public static VideezyVideos networkSource = new VideezyVideos();

    public PageLoadFallbackTask(Callback<Map<ListSection, Collection<Typed>>> callback, boolean refresh) {
        super(callback, refresh);
    }

    @Override
    public Map<ListSection, Collection<Typed>> doInBackground(Void... params) {
        // Stays null only if every attempt returned null.
        Map<ListSection, Collection<Typed>> result = null;
        if (AppUtils.isEnabled()) {
            Map<ListSection, Collection<Typed>> map;
            if (refresh) {
                map = cachedSource.refresh();
            } else {
                map = cachedSource.next();
            }
            if (null != map) {
                result = map;
            } else {
                // Up to 1 + maxRetries calls in all: with maxRetries 3, four calls before null is
                // returned; retries run back to back with no pause.
                for (int i = 0; i < maxRetries; i++) {
                    if (refresh) {
                        map = cachedSource.refresh();
                    } else {
                        map = cachedSource.next();
                    }
                    if (null != map) {
                        result = map;
                        break;
                    }
                }
            }
        } else {
            // The network branch returns whatever the source gives, null included.
            if (refresh) {
                result = networkSource.refresh();
            } else {
                result = networkSource.next();
            }
        }
        return result;
    }
}
