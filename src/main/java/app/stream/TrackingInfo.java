/*
 * Carries the click tracking string for a request and is Parcelable, so it can be passed between
 * Android components. writeToParcel writes that one string and the Parcel constructor reads it
 * back in the same order.
 */
package app.stream;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackingInfo implements Parcelable {
    public String clickTrackingParams;

    public TrackingInfo() {
    }

    public String getClickTrackingParams() {
        return clickTrackingParams;
    }

    public void setClickTrackingParams(String clickTrackingParams) {
        this.clickTrackingParams = clickTrackingParams;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clickTrackingParams);
    }

    public TrackingInfo(Parcel in) {
        // Must read in the same order writeToParcel writes.
        this.clickTrackingParams = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TrackingInfo> CREATOR = new Creator<TrackingInfo>() {
        @Override
        public TrackingInfo createFromParcel(Parcel source) {
            return new TrackingInfo(source);
        }

        @Override
        public TrackingInfo[] newArray(int size) {
            return new TrackingInfo[size];
        }
    };
}
