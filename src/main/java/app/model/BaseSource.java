package app.model;

import app.comment.Typed;
import app.scrape.feed.PlaylistLoader;
import app.stream.HomeTab;
import app.stream.ListSection;
import app.stream.TrackingInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feed page: refresh loads its first page, next the following one. The result is the sections
 * of the page's selected tab; null when the page did not load.
 */
public class BaseSource {
    public final PlaylistLoader loader;

    public BaseSource(String url, TrackingInfo trackingInfo) {
        loader = new PlaylistLoader(url, trackingInfo);
    }

    public Map<ListSection, Collection<Typed>> refresh() {
        return sections(loader.refresh());
    }

    public Map<ListSection, Collection<Typed>> next() {
        return sections(loader.next());
    }

    public static Map<ListSection, Collection<Typed>> sections(Collection<HomeTab> tabs) {
        if (tabs == null) {
            return null;
        }
        for (HomeTab tab : tabs) {
            if (Boolean.TRUE.equals(tab.getSelected()) && tab.getHomeInfo() != null) {
                return tab.getHomeInfo().getMap();
            }
        }
        return new LinkedHashMap<>();
    }
}
