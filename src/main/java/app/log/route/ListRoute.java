/*
 * Hands its PlaylistAction straight to CommentBase and adds nothing of its own.
 */
package app.log.route;

import app.model.CommentBase;

import app.stream.PlaylistAction;

public class ListRoute extends CommentBase {
    public ListRoute(PlaylistAction action) {
        super(action);
    }
}
