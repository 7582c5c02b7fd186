package app.cache.links;

import org.json.JSONObject;

/**
 * The list-reply item collector (VideoPlayback) under the name the playlist parsers use.
 */
public class LinkChain extends VideoPlayback {
    public LinkChain(JSONObject json) {
        super(json);
    }
}
