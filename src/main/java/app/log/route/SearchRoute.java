/*
 * Hands its PlaylistAction straight to RecordBase and adds nothing of its own.
 */
package app.log.route;

import app.model.RecordBase;

import app.stream.PlaylistAction;

public class SearchRoute extends RecordBase {
    public SearchRoute(PlaylistAction action) {
        super(action);
    }
}
