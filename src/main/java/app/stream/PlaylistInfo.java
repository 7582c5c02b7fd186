/*
 * Holds a playlist summary: id, title, link, thumbnail, owner channel, tracking info, actions and
 * two count strings. videoNumberCnt is the one PlaylistPage.setTotalVideos fills in, while
 * getVideoCnt and setVideoCnt use the separate VideoCnt field, so the two counts are never synced.
 * toString gives the id, or the link when the id is empty.
 */
package app.stream;

import util.TextUtils2;

public class PlaylistInfo {
    public String id;

    public String title;

    public String link;

    public String thumbnail;

    /**
     * Backfilled from PlaylistPage's total when it is empty.
     */
    public String videoNumberCnt;

    /**
     * Capitalised name but an ordinary instance field, read by getVideoCnt.
     */
    public String VideoCnt;

    public ChannelInfo auth;

    public TrackingInfo trackingInfo;

    /**
     * Array exposed by reference; changes to it show through the getter.
     */
    public PlaylistAction[] actions;

    public PlaylistAction[] getActions() {
        return actions;
    }

    public ChannelInfo getAuth() {
        return auth;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getVideoCnt() {
        return VideoCnt;
    }

    public String getVideoNumberCnt() {
        return videoNumberCnt;
    }

    public void setActions(PlaylistAction[] actions) {
        this.actions = actions;
    }

    public void setAuth(ChannelInfo auth) {
        this.auth = auth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void setVideoCnt(String videoCnt) {
        VideoCnt = videoCnt;
    }

    public void setVideoNumberCnt(String videoNumberCnt) {
        this.videoNumberCnt = videoNumberCnt;
    }

    @Override
    public String toString() {
        // Example: id empty and link "/playlist?list=a" returns that link.
        if (TextUtils2.isEmpty(this.id)) {
            return this.link;
        }
        return this.id;
    }
}
