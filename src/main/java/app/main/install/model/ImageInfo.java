package app.main.install.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable image record. Write and read order must match: url, mimeType, label, path, isDefault.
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
    public String url;
    public String mimeType;
    public String label;
    public String path;
    public boolean isDefault;

    public ImageInfo() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.mimeType);
        dest.writeString(this.label);
        dest.writeString(this.path);
        // isDefault is written as a single byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
    }

    public ImageInfo(Parcel in) {
        this.url = in.readString();
        this.mimeType = in.readString();
        this.label = in.readString();
        this.path = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }
}
