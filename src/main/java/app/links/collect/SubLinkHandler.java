package app.links.collect;

import app.cache.links.page.collect.PlaylistItem;
import app.web.json.JsonUrlExtractor;

import model.data.item.stream.LinkSection;

import org.json.JSONObject;

/**
 * A section header of a list reply: title, link, image and tracking data. Key names blank, as in
 * PlaylistItem.
 */
public class SubLinkHandler extends LinkSection {
    /** title, link, image, tracking */
    public static String[] keys = {"", "", "", ""};

    public SubLinkHandler(JSONObject json) {
        setTitle(PlaylistItem.text(json.optJSONObject(keys[0])));
        setLink(JsonUrlExtractor.urlFrom(json.optJSONObject(keys[1])));
        setImg(PlaylistItem.thumbnail(json.optJSONObject(keys[2])));
        setTrackingInfo(PlaylistItem.tracking(json.optString(keys[3])));
    }
}
