/*
 * Reference record compared and hashed by key alone; other fields never affect equality, and key
 * must be non-null before use in sets or maps.
 */
package app.main.install.model;

import app.stream.MenuActions;
import app.stream.TrackingInfo;

public class Reference2 {

    public String key;
    public String label;
    public String path;
    public String url;
    public String title;
    public MenuActions extras;
    public TrackingInfo owner;

    @Override
    public boolean equals(Object o) {
        Reference2 item = (Reference2) o;
        return key.equals(item.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
