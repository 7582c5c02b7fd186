/*
 * Plain id, title and URL record tied to a TrackingInfo parent.
 */
package app.main.install.model;

import app.stream.TrackingInfo;

public class ItemHolder {
    public String id;
    public String title;
    public String url;
    public TrackingInfo parent;
}
