package app.client.model;

import app.playlist.model.VideoPlayback;

import org.json.JSONObject;

/**
 * The previous / next / auto-play parser (app.playlist.model.VideoPlayback) under the name the
 * navigation list uses.
 */
public class VideoNavigationImpl extends VideoPlayback {
    public VideoNavigationImpl(JSONObject json) {
        super(json);
    }
}
