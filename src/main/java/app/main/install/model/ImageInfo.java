package app.main.install.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable choice of a stream or a subtitle: a quality name with its stream link (and, for a
 * video-only stream, the audio link played beside it), or a subtitle's path. Write and read order
 * must match: quality, link, audioLink, path, videoOnly.
 */
public class ImageInfo implements Parcelable {

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator() {

        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
    public String quality;
    public String link;
    public String audioLink;
    public String path;
    public boolean videoOnly;

    public ImageInfo() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quality);
        dest.writeString(this.link);
        dest.writeString(this.audioLink);
        dest.writeString(this.path);
        // videoOnly is written as a single byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.videoOnly ? 1 : 0));
    }

    public ImageInfo(Parcel in) {
        this.quality = in.readString();
        this.link = in.readString();
        this.audioLink = in.readString();
        this.path = in.readString();
        this.videoOnly = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }
}
