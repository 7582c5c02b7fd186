/*
 * Loads reply placements for one reply in a thread, returning null whenever the thread, reply, its
 * error JSON or the thread's sectionIndex is missing.
 */
package app.ads.vast;

import app.main.install.model.Status2;
import app.comment.CommentApi;
import app.stream.HomeData;
import app.stream.json.AdPlacement;

public class ReplyLoader extends RetryAsyncTask {

	public HomeData thread;
	public Status2 reply;

	public ReplyLoader(HomeData thread, Status2 reply, Callback<AdPlacement> callback, boolean refresh) {
		super(callback, refresh);
		this.thread = thread;
		this.reply = reply;
	}

	@Override
	public Object doInBackground(Object[] params) {
		if (thread == null)
			return null;
		if (reply == null)
			return null;
		if (reply.error == null)
			return null;
		if (reply.error.json == null)
			return null;
		CommentApi<AdPlacement> sectionIndex = thread.sectionIndex;
		if (sectionIndex == null)
			return null;
		CommentApi<AdPlacement> request = reply.request;
		// A refresh builds a new request from the error JSON and stores it on the reply; later
		// non-refresh calls page onward through that stored request with next().
		if (refresh) {
			request = sectionIndex.replies(reply.error.json);
			reply.request = request;
		}
		if (request == null)
			return null;
		if (refresh) {
			return request.refresh();
		} else {
			if (reply.request == null)
				return null;
			return reply.request.next();
		}
	}
}
