package app.main.install.model;

import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.stream.json.JsonHolder;

/**
 * Shared entry fields. Both maps start as empty LinkedHashMaps, so they keep insertion order until
 * replaced. As the list adapters and players read a video entry: owner is its link, count the
 * thumbnail URL, kind the author's avatar URL, label the author's name, path the description,
 * color the view count, subtitle the video's length and duration the publish time.
 */
public abstract class BaseEntry implements Parcelable {

    public String id;
    public String path;
    public String label;
    public String title;
    public String kind;
    public String count;
    public String subtitle;
    public String owner;
    public String author;
    public String duration;
    public String color;
    public String genre;
    public JsonHolder details;
    public Map<String, ImageInfo> extras = new LinkedHashMap<>();
    public Map<String, ImageInfo> extraMap = new LinkedHashMap<>();

    @Override
    public boolean equals(Object o) {
        // An entry with a null or empty id never equals anything, not even itself.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (!(o instanceof BaseEntry)) {
            return false;
        }
        return id.equals(((BaseEntry) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
