/*
 * Holds one page of a playlist: its info, the video items, the current position and the total
 * count. setTotalVideos also backfills the info's video count, so set the info first.
 */
package app.stream;

import app.comment.Typed;

import util.TextUtils2;

import java.util.Collection;

public class PlaylistPage {
    public PlaylistInfo playlistInfo;

    public Collection<Typed> videos;

    public Integer currentIndex;

    public Integer totalVideos;

    public Integer getCurrentIndex() {
        return currentIndex;
    }

    public PlaylistInfo getPlaylistInfo() {
        return playlistInfo;
    }

    public Integer getTotalVideos() {
        return totalVideos;
    }

    public Collection<Typed> getVideos() {
        return videos;
    }

    public void setCurrentIndex(Integer currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPlaylistInfo(PlaylistInfo playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    public void setTotalVideos(Integer totalVideos) {
        if (null == totalVideos) {
            // A null total is ignored and the earlier value stays.
            return;
        }
        // Fills the count only when info exists and its count is empty; for example, 25 stores
        // "25", while an existing "30" is kept.
        if (null != this.playlistInfo && TextUtils2.isEmpty(this.playlistInfo.getVideoNumberCnt())) {
            this.playlistInfo.setVideoNumberCnt(String.valueOf(totalVideos));
        }
        this.totalVideos = totalVideos;
    }

    public void setVideos(Collection<Typed> videos) {
        this.videos = videos;
    }
}
