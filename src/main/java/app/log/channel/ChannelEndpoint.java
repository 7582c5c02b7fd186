package app.log.channel;

import app.player.VideoPlayback;

import app.stream.TrackingInfo;

/**
 * Extends the VideoPlayback in app.player, not the app.video one that VideoEndpoint extends.
 */
public class ChannelEndpoint extends VideoPlayback {
    public ChannelEndpoint(String url, TrackingInfo trackingInfo) {
        super(url, trackingInfo);
    }
}
