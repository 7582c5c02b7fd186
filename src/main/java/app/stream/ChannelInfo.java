/*
 * Holds channel header data and also serves as a ListSection entry. The avatar, link, name and
 * tracking-info setters store the value here and also copy it into the inherited img, link, title
 * and tracking fields, so code reading the object as a ListSection sees the same data. Assigning
 * the public fields directly skips that copy and lets the two views drift apart.
 */
package app.stream;

import util.TextUtils2;

public class ChannelInfo extends ListSection {
    public String name;
    public String desc;
    public String link;
    public String id;
    public String avatar;
    public String subCnt;
    public String videoCnt;
    public MenuActions actions;
    public TrackingInfo trackingInfo;

    public MenuActions getActions() {
        return actions;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getSubCnt() {
        return subCnt;
    }

    @Override
    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getVideoCnt() {
        return videoCnt;
    }

    public void setActions(MenuActions actions) {
        this.actions = actions;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        // Mirrors the avatar into the inherited image so list code shows it.
        super.setImg(avatar);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setLink(String link) {
        this.link = link;
        super.setLink(link);
    }

    public void setName(String name) {
        this.name = name;
        // The channel name doubles as the ListSection title.
        super.setTitle(name);
    }

    public void setSubCnt(String subCnt) {
        this.subCnt = subCnt;
    }

    @Override
    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
        super.setTrackingInfo(trackingInfo);
    }

    public void setVideoCnt(String videoCnt) {
        this.videoCnt = videoCnt;
    }

    @Override
    public String toString() {
        // Uses the id as the identity string and falls back to the link when TextUtils2 reports
        // the id empty; for example, id empty and link "/c/x" gives "/c/x".
        if (TextUtils2.isEmpty(this.id)) {
            return this.link;
        }
        return this.id;
    }
}
