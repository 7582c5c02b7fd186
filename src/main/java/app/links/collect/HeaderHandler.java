package app.links.collect;

import app.cache.links.page.collect.PlaylistItem;
import app.comment.Typed;
import app.links.tag.TaggedValue;
import app.stream.VideoDetails;

import core.BaseLoader;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Collects the about part of a list reply (description, joined date, view count) into the list's
 * items. Key names blank, as in PlaylistItem.
 */
public class HeaderHandler extends BaseLoader {
    /** about part, description, joined date, view count */
    public static String[] keys = {"", "", "", ""};

    public Collection<Typed> items;

    public HeaderHandler(Collection<Typed> items) {
        this.items = items;
    }

    @Override
    public boolean matches(String tag, Object element) {
        if (element instanceof JSONObject && tag.equals(keys[0])) {
            JSONObject json = (JSONObject) element;
            VideoDetails details = new VideoDetails();
            details.setDescription(PlaylistItem.text(json.optJSONObject(keys[1])));
            details.setJoinedDateText(PlaylistItem.text(json.optJSONObject(keys[2])));
            details.setViewCountText(PlaylistItem.text(json.optJSONObject(keys[3])));
            items.add(new TaggedValue<>(details));
            return true;
        }
        return super.matches(tag, element);
    }
}
