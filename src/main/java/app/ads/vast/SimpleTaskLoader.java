/*
 * Runs a TextRoute for the given PlaylistAction once in the background, with no refresh, and
 * returns its result, or null without a task.
 */
package app.ads.vast;

import app.log.route.TextRoute;
import app.stream.PlaylistAction;

public class SimpleTaskLoader extends RetryAsyncTask {

	public PlaylistAction task;

	public SimpleTaskLoader(PlaylistAction task, Callback<String> callback) {
		super(callback, false);
		this.task = task;
	}

	@Override
	public Object doInBackground(Object[] params) {
		if (task == null)
			return null;
		return new TextRoute(task).run();
	}
}
