package app.links.collect.model;

import app.cache.links.page.collect.PlaylistItem;

import org.json.JSONObject;

/**
 * The list-reply video parser (PlaylistItem) under the name the link collectors use.
 */
public class JsonPlaylistVideo extends PlaylistItem {
    public JsonPlaylistVideo(JSONObject json) {
        super(json);
    }
}
