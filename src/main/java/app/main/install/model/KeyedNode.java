/*
 * Navigation node whose equality and hash use only key, so two nodes with equal keys match
 * whatever their other fields hold; key must be set before comparing or hashing.
 */
package app.main.install.model;

import app.stream.PlaylistAction;
import app.stream.TrackingInfo;

public class KeyedNode {

    public String key;
    public String label;
    public String path;
    public String subtitle;
    public String url;
    public String thumbnail;
    public TrackingInfo parent;
    public PlaylistAction[] items;

    @Override
    public boolean equals(Object o) {
        KeyedNode item = (KeyedNode) o;
        return key.equals(item.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
