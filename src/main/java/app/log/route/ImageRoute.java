/*
 * Hands its PlaylistAction straight to UserBase and adds nothing of its own.
 */
package app.log.route;

import app.model.UserBase;

import app.stream.PlaylistAction;

public class ImageRoute extends UserBase {
    public ImageRoute(PlaylistAction action) {
        super(action);
    }
}
