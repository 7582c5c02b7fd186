package app.stream;

/**
 * One section of a feed page: its title, link, image and tracking data. Feed maps are keyed by
 * sections (Map<ListSection, Collection<Typed>>).
 */
public class ListSection {
    public String title;
    public String link;
    public String img;
    public TrackingInfo trackingInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
