/*
 * Holds a playlist's header tag and its thread, video and item lists.
 */
package app.stream;

import app.client.session.matcher.HeaderSource;

import java.util.Collection;

public class PlaylistContents {
    public StreamTag headerItem;


    public Collection<VideoStreamInfo> threadList;

    public Collection<TrackingParams> videoList;

    public Collection<HeaderSource> itemList;
}
