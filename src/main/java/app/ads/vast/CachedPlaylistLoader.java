/*
 * Loads a map of list sections to typed items in the background, picking the source by
 * connectivity and the inherited refresh flag. Offline it makes one call to cacheB; online it asks
 * cacheA until a non-null map arrives.
 */
package app.ads.vast;

import app.comment.Typed;
import app.log.source.IgniteMotionVideos;
import app.log.sink.NetworkSink;
import app.stream.ListSection;
import app.util.AppUtils;

import java.util.Collection;
import java.util.Map;

public class CachedPlaylistLoader extends RetryAsyncTask {

	public static IgniteMotionVideos cacheB = new IgniteMotionVideos();
	public static NetworkSink cacheA = new NetworkSink();

	public CachedPlaylistLoader(Callback callback, boolean refresh) {
		super(callback, refresh);
	}

	@Override
	public Object doInBackground(Object[] params) {
		// offline: single attempt, no retries
		if (!AppUtils.isConnected()) {
			if (refresh) {
				return cacheB.refresh();
			} else {
				return cacheB.next();
			}
		}
		Map<ListSection, Collection<Typed>> data;
		if (refresh) {
			data = cacheA.refresh();
		} else {
			data = cacheA.next();
		}
		if (data != null)
			return data;

		// After the first call, each retry repeats it, so with maxRetries 3 a cacheA that keeps
		// returning null is called four times before null is returned.
		for (int i = 0; i < maxRetries; i++) {
			if (refresh) {
				data = cacheA.refresh();
			} else {
				data = cacheA.next();
			}
			if (data != null)
				return data;
		}
		return null;
	}
}
