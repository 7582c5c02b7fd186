/*
 * Fetches section data from a new MemorySink on each attempt, calling refresh() or next() by the
 * inherited refresh flag. It tries once plus up to maxRetries times and returns the first non-null
 * map, or null.
 */
package app.ads.vast;

import app.comment.Typed;
import app.log.sink.MemorySink;
import app.stream.ListSection;

import java.util.Collection;
import java.util.Map;

public class LocalPlaylistLoader extends RetryAsyncTask {

	public LocalPlaylistLoader(Callback callback) {
		super(callback);
	}

	@Override
	public Object doInBackground(Object[] params) {
		Map<ListSection, Collection<Typed>> data;
		if (refresh) {
			data = new MemorySink().refresh();
		} else {
			data = new MemorySink().next();
		}
		if (data != null)
			return data;

		for (int i = 0; i < maxRetries; i++) {
			if (refresh) {
				data = new MemorySink().refresh();
			} else {
				data = new MemorySink().next();
			}
			if (data != null)
				return data;
		}
		return null;
	}
}
