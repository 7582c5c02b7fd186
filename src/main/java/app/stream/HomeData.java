/*
 * Groups the parts of one loaded page: ad placements, player state, playlist page and contents,
 * navigation entries and the video items.
 */
package app.stream;

import app.comment.CommentApi;
import app.comment.Typed;

import app.stream.json.AdPlacement;

import java.util.Collection;

public class HomeData {
    public CommentApi<AdPlacement> sectionIndex;
    public PlayerState playerState;
    public PlaylistPage playlistPage;
    public Collection<VideoNavigation> sectionList;
    public PlaylistContents playlistContents;
    public Collection<Typed> sectionVideos;

}
