/*
 * Runs a PlaylistAction through an ImageRoute in doInBackground and returns its PlaylistEditData
 * collection, passing false as the task's second constructor flag.
 */
package app.ads.vast;

import app.log.route.ImageRoute;
import app.stream.PlaylistAction;
import app.stream.PlaylistEditData;

import java.util.Collection;

public class CollectionRunTask extends RetryAsyncTask<Void, Void, Collection<PlaylistEditData>> {

    public PlaylistAction source;

    public CollectionRunTask(PlaylistAction source, Callback<Collection<PlaylistEditData>> callback) {
        super(callback, false);
        this.source = source;
    }

    @Override
    public Collection<PlaylistEditData> doInBackground(Void... params) {
        // A null source returns null without building the route.
        return null != source ? new ImageRoute(source).run() : null;
    }
}
