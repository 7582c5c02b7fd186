/*
 * Playlist request type that passes its URL and tracking info unchanged to TrackingRequest.
 */
package app.log.playlist;

import app.client.TrackingRequest;

import app.stream.TrackingInfo;

public class PlaylistEndpoint extends TrackingRequest {
    public PlaylistEndpoint(String url, TrackingInfo trackingInfo) {
        super(url, trackingInfo);
    }
}
