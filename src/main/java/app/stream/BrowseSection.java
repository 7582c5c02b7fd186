/*
 * Holds one browse page: a banner string, the channel header, and a map from each ListSection to
 * the Typed items shown under it. The getters and setters hand back and store the same references,
 * so callers share the map.
 */
package app.stream;

import app.comment.Typed;

import java.util.Collection;
import java.util.Map;

public class BrowseSection {
    /**
     * Banner image or text for the page; may stay null when no setter runs.
     */
    public String banner;
    public Map<ListSection, Collection<Typed>> map;

    public ChannelInfo channelInfo;

    public String getBanner() {
        return banner;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public Map<ListSection, Collection<Typed>> getMap() {
        return map;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setMap(Map<ListSection, Collection<Typed>> map) {
        this.map = map;
    }
}
