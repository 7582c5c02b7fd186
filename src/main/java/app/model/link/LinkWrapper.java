/*
 * Mutable holder pairing a link string with a TrackingInfo target, with plain getters and setters
 * and no checks.
 */
package app.model.link;

import app.stream.TrackingInfo;

/**
 * @noinspection ClassCanBeRecord
 */
public class LinkWrapper {
    public String link;
    public TrackingInfo target;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TrackingInfo getTarget() {
        return target;
    }

    public void setTarget(TrackingInfo target) {
        this.target = target;
    }
}
