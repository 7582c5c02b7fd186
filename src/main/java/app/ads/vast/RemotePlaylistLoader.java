/*
 * Fetches home tabs from the given VideoEndpoint, using refreshAndPlaylist when refresh is set and
 * nextAndPlayList otherwise. The first call and up to maxRetries more stop at the first non-null
 * result; if all are null, null is returned.
 */
package app.ads.vast;

import app.log.video.VideoEndpoint;
import app.stream.HomeTabs;

public class RemotePlaylistLoader extends RetryAsyncTask {

	public VideoEndpoint source;

	public RemotePlaylistLoader(VideoEndpoint source, Callback<HomeTabs> callback, boolean refresh) {
		super(callback, refresh);
		this.source = source;
	}

	@Override
	public Object doInBackground(Object[] params) {
		HomeTabs data;
		if (refresh) {
			data = source.refreshAndPlaylist();
		} else {
			data = source.nextAndPlayList();
		}
		if (data != null)
			return data;

		for (int i = 0; i < maxRetries; i++) {
			if (refresh) {
				data = source.refreshAndPlaylist();
			} else {
				data = source.nextAndPlayList();
			}
			if (data != null)
				return data;
		}
		return null;
	}
}
