package app.cache.links.collect;

import app.cache.links.page.collect.ChannelInfoItem;
import app.comment.Typed;
import app.links.tag.TaggedValue;

import common.BaseLoader;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Collects the channels of a list reply into the list's items. Its key name is blank, as in
 * PlaylistItem, so it collects nothing.
 */
public class ChannelInfo extends BaseLoader {
    public static String key = "";

    public Collection<Typed> items;

    public ChannelInfo(Collection<Typed> items) {
        this.items = items;
    }

    @Override
    public boolean matches(String tag, Object element) {
        if (element instanceof JSONObject && tag.equals(key)) {
            items.add(new TaggedValue<>(new ChannelInfoItem((JSONObject) element)));
            return true;
        }
        return super.matches(tag, element);
    }
}
