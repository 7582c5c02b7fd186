package app.cache.links.page.collect;

import app.stream.PlaylistVideo;
import app.stream.TrackingInfo;
import app.web.json.JsonUrlExtractor;

import util.TextUtils2;

import org.json.JSONObject;

/**
 * One video of a list reply: its fields (parseItem) and its channel (parseAuth). The key names are
 * not in the tree; like the site's other key names (hidden, blank there) they stay blank, so a reply
 * fills nothing. The static helpers read the reply's text, image and tracking parts for the other
 * item parsers.
 */
public class PlaylistItem extends PlaylistVideo {
    /** id, title, thumbnails, duration, views, publish date, description, link, tracking, channel, text runs, images */
    public static String[] keys = {"", "", "", "", "", "", "", "", "", "", "", ""};

    public PlaylistItem(JSONObject json) {
        parseItem(json);
        parseAuth(json);
    }

    public void parseItem(JSONObject json) {
        setId(json.optString(keys[0]));
        setTitle(text(json.optJSONObject(keys[1])));
        setThumbnail(thumbnail(json.optJSONObject(keys[2])));
        setDuration(text(json.optJSONObject(keys[3])));
        setPlayCnt(text(json.optJSONObject(keys[4])));
        setPublishDate(text(json.optJSONObject(keys[5])));
        setDesc(text(json.optJSONObject(keys[6])));
        setLink(JsonUrlExtractor.urlFrom(json.optJSONObject(keys[7])));
        setTrackingInfo(tracking(json.optString(keys[8])));
    }

    public void parseAuth(JSONObject json) {
        JSONObject channel = json.optJSONObject(keys[9]);
        if (channel != null) {
            setAuth(new ChannelInfoItem(channel));
        }
    }

    /** A text part: its plain text, else its runs joined; null without the part. */
    public static String text(JSONObject part) {
        if (part == null) {
            return null;
        }
        String text = JsonUrlExtractor.textOf(part);
        return TextUtils2.isEmpty(text) ? JsonUrlExtractor.joinText(part.optJSONArray(keys[10])) : text;
    }

    /** The first usable address of an image part. */
    public static String thumbnail(JSONObject part) {
        return part == null ? null : JsonUrlExtractor.firstUrl(part.optJSONArray(keys[11]));
    }

    public static TrackingInfo tracking(String clickTrackingParams) {
        if (TextUtils2.isEmpty(clickTrackingParams)) {
            return null;
        }
        TrackingInfo info = new TrackingInfo();
        info.setClickTrackingParams(clickTrackingParams);
        return info;
    }
}
