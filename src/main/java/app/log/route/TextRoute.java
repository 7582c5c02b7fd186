/*
 * Hands its PlaylistAction straight to NoteBase and adds nothing of its own.
 */
package app.log.route;

import app.model.NoteBase;

import app.stream.PlaylistAction;

public class TextRoute extends NoteBase {
    public TextRoute(PlaylistAction action) {
        super(action);
    }
}
