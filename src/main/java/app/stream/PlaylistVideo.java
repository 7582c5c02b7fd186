/*
 * Holds one playlist video: id, title, description, publish date, play count, duration and
 * thumbnail as text, plus the channel, tracking info, link and actions. Getters and setters are
 * plain pass-throughs, so counts and dates stay as text with no parsing. toString gives the id, or
 * the link when TextUtils2 reports the id empty.
 */
package app.stream;

import util.TextUtils2;

public class PlaylistVideo {
    public String id;

    public String title;

    public String desc;

    public String publishDate;

    /**
     * Play count as display text, not a number.
     */
    public String playCnt;

    /**
     * Duration kept as text, not converted to seconds.
     */
    public String duration;

    public String thumbnail;

    public ChannelInfo auth;

    public TrackingInfo trackingInfo;

    public String link;

    /**
     * Actions array is shared by reference, not copied.
     */
    public PlaylistAction[] actions;


    public PlaylistAction[] getActions() {
        return actions;
    }

    public ChannelInfo getAuth() {
        return auth;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPlayCnt() {
        return playCnt;
    }

    public String getPublishDate() {
        return publishDate;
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

    public void setActions(PlaylistAction[] actions) {
        this.actions = actions;
    }

    public void setAuth(ChannelInfo auth) {
        this.auth = auth;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPlayCnt(String playCnt) {
        this.playCnt = playCnt;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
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

    @Override
    public String toString() {
        // Example: id "abc" returns "abc" even when a link is also set.
        if (TextUtils2.isEmpty(this.id)) {
            return this.link;
        }
        return this.id;
    }
}
