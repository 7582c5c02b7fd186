package app.json.media;

import app.cache.links.page.collect.ChannelInfoItem;
import app.cache.links.page.collect.PlaylistItem;
import app.feed.entries.PlaylistEditEntry;
import app.stream.PlaylistHeader;

import org.json.JSONObject;

import static app.cache.links.page.collect.PlaylistItem.text;

/**
 * The header of a playlist page: id, title, description, counts, length, the first video, the
 * channel, whether it is saved, and its save / delete actions. Key names blank, as in PlaylistItem.
 */
public class VideoPlayback extends PlaylistHeader {
    /** id, title, description, likes, videos, length, views, first video, channel, saved, save, delete */
    public static String[] keys = {"", "", "", "", "", "", "", "", "", "", "", ""};

    public VideoPlayback(JSONObject json) {
        setPlaylistId(json.optString(keys[0]));
        setTitle(text(json.optJSONObject(keys[1])));
        setDesc(text(json.optJSONObject(keys[2])));
        setLikeCnt(text(json.optJSONObject(keys[3])));
        setVideoCnt(text(json.optJSONObject(keys[4])));
        setTotalLengthText(text(json.optJSONObject(keys[5])));
        setViewCountText(text(json.optJSONObject(keys[6])));
        JSONObject video = json.optJSONObject(keys[7]);
        if (video != null) {
            setPlayVideo(new PlaylistItem(video));
        }
        JSONObject channel = json.optJSONObject(keys[8]);
        if (channel != null) {
            setChannelInfo(new ChannelInfoItem(channel));
        }
        setSave(json.optBoolean(keys[9]));
        setSave(PlaylistEditEntry.action(json.optJSONObject(keys[10])));
        setDelete(PlaylistEditEntry.action(json.optJSONObject(keys[11])));
    }
}
