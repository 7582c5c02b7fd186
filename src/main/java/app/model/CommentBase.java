package app.model;

import app.stream.PlaylistAction;

/**
 * An account action (ListRoute): posted like ViewBase, to its own address, which is hidden in the original and stays blank.
 */
public class CommentBase extends ViewBase {
    public static String url = "";

    public CommentBase(PlaylistAction action) {
        super(action);
    }

    @Override
    public String endpoint() {
        return url;
    }
}
