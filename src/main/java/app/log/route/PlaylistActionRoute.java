package app.log.route;

import app.model.ViewBase;
import app.stream.PlaylistAction;

/**
 * Saves a video to a playlist: posted like ViewBase, to its own address, which is hidden in the
 * original and stays blank.
 */
public class PlaylistActionRoute extends ViewBase {
    public static String url = "";

    public PlaylistActionRoute(PlaylistAction action) {
        super(action);
    }

    @Override
    public String endpoint() {
        return url;
    }
}
