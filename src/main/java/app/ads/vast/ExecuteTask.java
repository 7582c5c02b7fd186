/*
 * Runs a PlaylistAction through a PlaylistActionRoute in doInBackground and returns its string
 * result, or null when no source is set.
 */
package app.ads.vast;

import app.log.route.PlaylistActionRoute;
import app.stream.PlaylistAction;

public class ExecuteTask extends RetryAsyncTask<Void, Void, String> {

    public PlaylistAction source;

    public ExecuteTask(PlaylistAction source, Callback<String> callback) {
        super(callback, false);
        this.source = source;
    }

    @Override
    public String doInBackground(Void... params) {
        return null != source ? new PlaylistActionRoute(source).run() : null;
    }
}
