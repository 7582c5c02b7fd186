package app.log.channel;

import app.scrape.feed.PlaylistLoader;

import app.stream.TrackingInfo;

/**
 * The channel page loader (PlaylistLoader), not the app.video VideoPlayback that VideoEndpoint extends.
 */
public class ChannelEndpoint extends PlaylistLoader {
    public ChannelEndpoint(String url, TrackingInfo trackingInfo) {
        super(url, trackingInfo);
    }
}
