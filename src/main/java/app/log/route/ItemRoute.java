/*
 * Hands its PlaylistAction straight to ListItemBase and adds nothing of its own.
 */
package app.log.route;

import app.model.ListItemBase;

import app.stream.PlaylistAction;

public class ItemRoute extends ListItemBase {
    public ItemRoute(PlaylistAction action) {
        super(action);
    }
}
