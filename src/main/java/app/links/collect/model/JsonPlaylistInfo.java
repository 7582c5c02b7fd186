package app.links.collect.model;

import app.cache.links.page.collect.PlaylistInfo;

import org.json.JSONObject;

/**
 * The list-reply playlist parser (app.cache.links.page.collect.PlaylistInfo) under the name the link
 * collectors use.
 */
public class JsonPlaylistInfo extends PlaylistInfo {
    public JsonPlaylistInfo(JSONObject json) {
        super(json);
    }
}
