package app.cache.links;

import app.cache.links.page.collect.PlaylistItem;
import app.comment.Typed;
import app.links.tag.TaggedValue;
import app.stream.ButtonInfo;
import app.web.json.JsonUrlExtractor;

import common.BaseLoader;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Collects the link buttons of a list reply (text, link, icon, tracking data) into the list's
 * items. Key names blank, as in PlaylistItem.
 */
public class LinkResolver extends BaseLoader {
    /** button, text, link, icon, tracking */
    public static String[] keys = {"", "", "", "", ""};

    public Collection<Typed> items;

    public LinkResolver(Collection<Typed> items) {
        this.items = items;
    }

    @Override
    public boolean matches(String tag, Object element) {
        if (element instanceof JSONObject && tag.equals(keys[0])) {
            JSONObject json = (JSONObject) element;
            ButtonInfo button = new ButtonInfo();
            button.setText(PlaylistItem.text(json.optJSONObject(keys[1])));
            button.setLink(JsonUrlExtractor.urlFrom(json.optJSONObject(keys[2])));
            button.setIconType(json.optString(keys[3]));
            button.setTrackingInfo(PlaylistItem.tracking(json.optString(keys[4])));
            items.add(new TaggedValue<>(button));
            return true;
        }
        return super.matches(tag, element);
    }
}
