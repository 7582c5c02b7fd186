package app.cache.links.page.collect;

import app.settings.crypto.json.ArrayPropertyLoader;
import app.stream.ChannelInfo;
import app.web.json.JsonUrlExtractor;

import org.json.JSONObject;

import static app.cache.links.page.collect.PlaylistItem.text;
import static app.cache.links.page.collect.PlaylistItem.thumbnail;
import static app.cache.links.page.collect.PlaylistItem.tracking;

/**
 * A channel of a reply: name, avatar, link, id, counts, description, its subscribe actions
 * (ArrayPropertyLoader) and tracking data. Key names blank, as in PlaylistItem.
 */
public class ChannelInfoItem extends ChannelInfo {
    /** name, avatar, link, id, subscribers, videos, description, tracking */
    public static String[] keys = {"", "", "", "", "", "", "", ""};

    public ChannelInfoItem(JSONObject json) {
        setName(text(json.optJSONObject(keys[0])));
        setAvatar(thumbnail(json.optJSONObject(keys[1])));
        setLink(JsonUrlExtractor.urlFrom(json.optJSONObject(keys[2])));
        setId(json.optString(keys[3]));
        setSubCnt(text(json.optJSONObject(keys[4])));
        setVideoCnt(text(json.optJSONObject(keys[5])));
        setDesc(text(json.optJSONObject(keys[6])));
        setTrackingInfo(tracking(json.optString(keys[7])));
        ArrayPropertyLoader actions = new ArrayPropertyLoader();
        actions.load(json);
        setActions(actions.swapHolder());
    }
}
