package app.model;

import app.feed.items.JsonItemSource;
import app.stream.PlaylistAction;
import app.stream.PlaylistEditData;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Loads the user's playlists a video can be saved to (ImageRoute); null when the request fails.
 * Its address is hidden in the original and stays blank.
 */
public class UserBase {
    public static String url = "";

    public final PlaylistAction action;

    public UserBase(PlaylistAction action) {
        this.action = action;
    }

    public Collection<PlaylistEditData> run() {
        String reply = ViewBase.post(url, action);
        try {
            return new JsonItemSource(new JSONObject(reply)).getItems();
        } catch (Exception e) {
            return null;
        }
    }
}
