package app.model;

import app.cache.links.VideoPlayback;
import app.comment.Typed;
import app.stream.PlaylistAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Removes an item from a list (ItemRoute) and gives the items of the reply; null when the request
 * fails. Its address is hidden in the original and stays blank.
 */
public class ListItemBase {
    public static String url = "";

    public final PlaylistAction action;

    public ListItemBase(PlaylistAction action) {
        this.action = action;
    }

    public List<Typed> run() {
        String reply = ViewBase.post(url, action);
        try {
            return new ArrayList<>(new VideoPlayback(new JSONObject(reply)).getUniqueItems());
        } catch (Exception e) {
            return null;
        }
    }
}
