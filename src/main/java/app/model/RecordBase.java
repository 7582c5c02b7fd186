package app.model;

import app.stream.PlaylistAction;

/**
 * Subscribe (SearchRoute): posted like ViewBase, to its own address, which is hidden in the original and stays blank.
 */
public class RecordBase extends ViewBase {
    public static String url = "";

    public RecordBase(PlaylistAction action) {
        super(action);
    }

    @Override
    public String endpoint() {
        return url;
    }
}
