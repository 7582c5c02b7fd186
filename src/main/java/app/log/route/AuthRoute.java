/*
 * Hands its PlaylistAction straight to ViewBase and adds nothing of its own.
 */
package app.log.route;

import app.model.ViewBase;

import app.stream.PlaylistAction;

public class AuthRoute extends ViewBase {
    public AuthRoute(PlaylistAction action) {
        super(action);
    }
}
