package app.cache.links.page.collect;

import app.web.json.JsonUrlExtractor;

import org.json.JSONObject;

import static app.cache.links.page.collect.PlaylistItem.text;
import static app.cache.links.page.collect.PlaylistItem.thumbnail;
import static app.cache.links.page.collect.PlaylistItem.tracking;

/**
 * A playlist of a reply: id, title, thumbnail, video count, link, channel and tracking data. Key
 * names blank, as in PlaylistItem.
 */
public class PlaylistInfo extends app.stream.PlaylistInfo {
    /** id, title, thumbnails, video count, link, channel, tracking */
    public static String[] keys = {"", "", "", "", "", "", ""};

    public PlaylistInfo(JSONObject json) {
        setId(json.optString(keys[0]));
        setTitle(text(json.optJSONObject(keys[1])));
        setThumbnail(thumbnail(json.optJSONObject(keys[2])));
        setVideoCnt(text(json.optJSONObject(keys[3])));
        setLink(JsonUrlExtractor.urlFrom(json.optJSONObject(keys[4])));
        JSONObject channel = json.optJSONObject(keys[5]);
        if (channel != null) {
            setAuth(new ChannelInfoItem(channel));
        }
        setTrackingInfo(tracking(json.optString(keys[6])));
    }
}
