/*
 * Loads a map of feed sections to their typed items from one of two static sources, chosen by
 * AppUtils.C(). The refresh flag picks between a refresh call and a next call on that source. The
 * map, or null, reaches the callback through the base class.
 */
package app.ads.vast;

import java.util.Collection;
import java.util.Map;

import app.comment.Typed;
import app.log.sink.CloudSink;
import app.log.source.ChannelVideos;
import app.stream.ListSection;
import app.util.AppUtils;

/**
 * 加载数据流（Feed Stream）的任务
 * Feed Load Task; when AppUtils.C() holds, an empty result is retried
 */
public class FeedLoadTask extends RetryAsyncTask {
    /**
     * Static, so every FeedLoadTask instance calls the same source objects.
     */
    public static CloudSink memoryCache = new CloudSink();
    public static ChannelVideos diskCache = new ChannelVideos();

    public FeedLoadTask(Callback callback, boolean refresh) {
        super(callback, refresh);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Map<ListSection, Collection<Typed>> search;
        if (AppUtils.C()) {
            // Refresh selects refresh; otherwise next is called.
            if (refresh) {
                search=memoryCache.refresh();
            } else {
                search=memoryCache.next();
            }
            // A null first result gets up to maxRetries more calls, four in all at the default of
            // 3; the first non-null map is returned, otherwise null.
            if (search==null) {
                for (int i=0;i<maxRetries;i++) {
                    if (refresh) {
                        search=memoryCache.refresh();
                    } else {
                        search=memoryCache.next();
                    }
                    if (search!=null) {
                        return search;
                    }
                }
                return null;
            } else return search;
        } else {
            // This source gets a single call, and a null result is passed on without retry.
            if (refresh) {
                search=diskCache.refresh();
            } else {
                search=diskCache.next();
            }
            return search;
        }
    }
}
