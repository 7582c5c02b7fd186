/*
 * Video request type passing URL and tracking info straight to VideoPlayback.
 */
package app.log.video;

import app.video.VideoPlayback;

import app.stream.TrackingInfo;

public class VideoEndpoint extends VideoPlayback {
    public VideoEndpoint(String url, TrackingInfo trackingInfo) {
        super(url, trackingInfo);
    }
}
