package app.video;

import app.scrape.feed.PlaylistLoader;
import app.stream.HomeTab;
import app.stream.HomeTabs;
import app.stream.TrackingInfo;

import java.util.Collection;

/**
 * A playlist page: the first page (refreshAndPlaylist) or the next one (nextAndPlayList) as its
 * tabs; null when the page did not load.
 */
public class VideoPlayback extends PlaylistLoader {
    public VideoPlayback(String url, TrackingInfo trackingInfo) {
        super(url, trackingInfo);
    }

    public HomeTabs refreshAndPlaylist() {
        return tabs(refresh());
    }

    public HomeTabs nextAndPlayList() {
        return tabs(next());
    }

    public static HomeTabs tabs(Collection<HomeTab> tabs) {
        if (tabs == null) {
            return null;
        }
        HomeTabs result = new HomeTabs();
        result.tabs = tabs;
        return result;
    }
}
