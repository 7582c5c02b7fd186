package app.model;

import app.cache.links.CommentItemBuilder;
import app.scrape.feed.ChannelParser;
import app.scrape.feed.LinkItem;
import app.stream.HomeTab;
import app.stream.ListSection;
import app.stream.StreamWrapper;
import app.stream.TrackingInfo;
import app.web.json.JsonWalker;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * Reads a browse page reply: its tabs (the selected one with its sections), the channel header,
 * the continuation of the next page, a redirect and the page's tracking data.
 */
public class BridgeBase extends JsonWalker {
    /**
     * Key names of the reply: tab, tab content, header, metadata, continuation, its token,
     * redirect, its URL, tracking. The original hides them; they stay blank, so nothing matches
     * and a page yields no tabs.
     */
    public static String[] keys = {"", "", "", "", "", "", "", "", ""};

    public Collection<HomeTab> items = new ArrayList<>();
    public ChannelParser browse = new ChannelParser();
    public String continuation;
    public StreamWrapper redirect;
    public ListSection state = new ListSection();

    public void parse(JSONObject json) {
        items = new ArrayList<>();
        browse = new ChannelParser();
        continuation = null;
        redirect = null;
        walk(json);
    }

    @Override
    public boolean shouldSkip(String key, Object value) {
        return hasValue(key, value);
    }

    /**
     * Takes what the key names; true when the value needs no further walking.
     */
    public boolean hasValue(String key, Object value) {
        if (key.equals(keys[8]) && value instanceof String) {
            TrackingInfo info = new TrackingInfo();
            info.setClickTrackingParams((String) value);
            state.setTrackingInfo(info);
            return true;
        }
        if (!(value instanceof JSONObject)) {
            return false;
        }
        JSONObject json = (JSONObject) value;
        if (key.equals(keys[0])) {
            try {
                HomeTab tab = new LinkItem(json);
                JSONObject content = json.optJSONObject(keys[1]);
                if (content != null) {
                    browse.setMap(new CommentItemBuilder(content).getSectionItems());
                    tab.setHomeInfo(browse);
                }
                items.add(tab);
            } catch (Exception ignored) {
                // LinkItem refuses tabs without a usable link
            }
            return true;
        } else if (key.equals(keys[2])) {
            browse.parseInfo(json);
        } else if (key.equals(keys[3])) {
            browse.parseLinks(json);
        } else if (key.equals(keys[4])) {
            continuation = json.optString(keys[5]);
            return true;
        } else if (key.equals(keys[6])) {
            redirect = new StreamWrapper();
            redirect.tag = json.optString(keys[7]);
            redirect.entry = state.getTrackingInfo();
            return true;
        }
        return false;
    }

    public String getContinuation() {
        return continuation;
    }

    public boolean hasMore() {
        return continuation != null && !continuation.isEmpty();
    }

    public ListSection getState() {
        return state;
    }

    public Collection<HomeTab> getItems() {
        return items;
    }

    public StreamWrapper getRedirect() {
        return redirect;
    }
}
