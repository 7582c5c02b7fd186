/*
 * Runs one PlaylistAction through a new ItemRoute on a background thread and returns the list that
 * route produces; the task is built with a null callback and refresh set to false.
 */
package app.ads.vast;

import java.util.List;

import app.comment.Typed;
import app.stream.PlaylistAction;
import app.log.route.ItemRoute;

public class RequestRunTask extends RetryAsyncTask<Void, Void, List<Typed>> {

    public PlaylistAction request;

    public RequestRunTask(PlaylistAction request) {
        super(null, false);
        this.request = request;
    }

    @Override
    public List<Typed> doInBackground(Void... params) {
        // A null request gives a null result without creating a route.
        if (null != request) {
            ItemRoute requestTask = new ItemRoute(request);
            return requestTask.run();
        }
        return null;
    }
}
