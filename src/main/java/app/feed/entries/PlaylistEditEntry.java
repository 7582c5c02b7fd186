package app.feed.entries;

import app.cache.links.page.collect.PlaylistItem;
import app.settings.crypto.SecureSettings;
import app.stream.PlaylistAction;
import app.stream.PlaylistEditData;

import org.json.JSONObject;

/**
 * One playlist a video can be saved to: title, privacy, whether it holds the video, and its add /
 * remove actions (SecureSettings). Key names blank, as in PlaylistItem.
 */
public class PlaylistEditEntry extends PlaylistEditData {
    /** title, privacy, holds the video, add action, remove action */
    public static String[] keys = {"", "", "", "", ""};

    public PlaylistEditEntry(JSONObject json) {
        setTitle(PlaylistItem.text(json.optJSONObject(keys[0])));
        setPrivacy(json.optString(keys[1]));
        setContainsSelectedVideos(json.optString(keys[2]));
        setAddToPlaylist(action(json.optJSONObject(keys[3])));
        setRemoveFromPlaylist(action(json.optJSONObject(keys[4])));
    }

    public static PlaylistAction action(JSONObject part) {
        return part == null ? null : new SecureSettings(part).getFound();
    }
}
