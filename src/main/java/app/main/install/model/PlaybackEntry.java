/*
 * Parcelable video entry that adds its own id, title, description, selection flag, parent and
 * children to BaseEntry's fields. writeToParcel and the Parcel constructor form one wire format,
 * so both must handle the same fields in the same order; CREATOR rebuilds entries through that
 * constructor. children is neither written nor read, so it comes back null after a round trip.
 */
package app.main.install.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import app.stream.PlaylistAction;
import app.stream.TrackingInfo;

public class PlaybackEntry extends BaseEntry {

    public static final Parcelable.Creator<PlaybackEntry> CREATOR = new Parcelable.Creator() {

        public PlaybackEntry createFromParcel(Parcel in) {
            return new PlaybackEntry(in);
        }

        public PlaybackEntry[] newArray(int size) {
            return new PlaybackEntry[size];
        }
    };
    public String id2;
    public String title2;
    public String description;
    public boolean selected;
    public TrackingInfo parent;
    public PlaylistAction[] children;

    public PlaybackEntry() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id2);
        // selected travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        // parent is nested as a Parcelable and read back with TrackingInfo's class loader.
        dest.writeParcelable(this.parent, flags);
        dest.writeString(this.title2);
        dest.writeString(this.description);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.label);
        dest.writeString(this.path);
        dest.writeString(this.subtitle);
        dest.writeString(this.count);
        dest.writeString(this.kind);
        dest.writeString(this.owner);
        dest.writeString(this.color);
        dest.writeString(this.author);
        dest.writeString(this.genre);
        dest.writeString(this.duration);
        // Each map is written as its entry count followed by that many key and ImageInfo pairs, so
        // a count of 2 means two pairs follow.
        dest.writeInt(this.extras.size());
        for (Map.Entry<String, ImageInfo> entry : this.extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeInt(this.extraMap.size());
        for (Map.Entry<String, ImageInfo> entry2 : this.extraMap.entrySet()) {
            dest.writeString(entry2.getKey());
            dest.writeParcelable(entry2.getValue(), flags);
        }
    }

    public PlaybackEntry(Parcel in) {
        this.id2 = in.readString();
        this.selected = in.readByte() != 0;
        this.parent = in.readParcelable(TrackingInfo.class.getClassLoader());
        this.title2 = in.readString();
        this.description = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.label = in.readString();
        this.path = in.readString();
        this.subtitle = in.readString();
        this.count = in.readString();
        this.kind = in.readString();
        this.owner = in.readString();
        this.color = in.readString();
        this.author = in.readString();
        this.genre = in.readString();
        this.duration = in.readString();
        // The count is read at the same point it was written, right after duration.
        int size = in.readInt();
        // Rebuilt maps are HashMaps, unlike BaseEntry's LinkedHashMap defaults, so after
        // unparceling, extras and extraMap no longer iterate in insertion order.
        this.extras = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String k = in.readString();
            ImageInfo v = in.readParcelable(ImageInfo.class.getClassLoader());
            this.extras.put(k, v);
        }
        int size2 = in.readInt();
        this.extraMap = new HashMap<>(size2);
        for (int i2 = 0; i2 < size2; i2++) {
            String k2 = in.readString();
            ImageInfo v2 = in.readParcelable(ImageInfo.class.getClassLoader());
            this.extraMap.put(k2, v2);
        }
    }

    public int describeContents() {
        return 0;
    }
}
