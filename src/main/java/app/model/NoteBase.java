package app.model;

import app.stream.PlaylistAction;

/**
 * Feedback on a feed item (TextRoute); its message is shown to the user: posted like ViewBase, to its own address, which is hidden in the original and stays blank.
 */
public class NoteBase extends ViewBase {
    public static String url = "";

    public NoteBase(PlaylistAction action) {
        super(action);
    }

    @Override
    public String endpoint() {
        return url;
    }
}
