/*
 * Holds a tappable button: its target link, label text, an icon type string and the tracking info
 * to send when it is used. All four are plain fields with matching getters and setters and no
 * checks.
 */
package app.stream;

public class ButtonInfo {
    public String link;
    public String text;
    public String iconType;
    public TrackingInfo trackingInfo;

    public String getIconType() {
        return iconType;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
