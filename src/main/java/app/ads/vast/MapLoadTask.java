package app.ads.vast;

import app.comment.Typed;
import app.log.cache.OfflineFeedSource;
import app.log.sink.FileSink;
import app.stream.ListSection;
import app.util.AppUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Loads sections. When online it reads from primarySource with retries; when offline it reads from
 * fallbackSource once, with no retry.
 */
public class MapLoadTask extends RetryAsyncTask<Void, Void, Map<ListSection, Collection<Typed>>> {

    public static FileSink primarySource = new FileSink();
    public static OfflineFeedSource fallbackSource = new OfflineFeedSource();

    public MapLoadTask(Callback callback, boolean cleanRetryEnabled) {
        super(callback, cleanRetryEnabled);
    }

    @Override
    public Map<ListSection, Collection<Typed>> doInBackground(Void... params) {
        Map<ListSection, Collection<Typed>> map;
        if (AppUtils.isOnline()) {
            // refresh chooses a full refresh over fetching the next page.
            map = refresh ? primarySource.refresh() : primarySource.next();
            if (map == null) {
                // Makes up to maxRetries further attempts after a null result, and returns null if
                // all of them fail.
                for (int i = 0; i < maxRetries; i++) {
                    map = refresh ? primarySource.refresh() : primarySource.next();
                    if (map != null) {
                        return map;
                    }
                }
                return null;
            }
        } else {
            map = refresh ? fallbackSource.refresh() : fallbackSource.next();
        }
        return map;
    }
}
