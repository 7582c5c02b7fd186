/*
 * Rebuilds an EventRecord from a Parcel in a header-delimited field format: fields up to the end
 * offset from readHeader are read in any order by field id, and unknown ids are skipped.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import support.checks.AppUtils;

public final class ResultCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = AppUtils.readHeader(parcel);
        String name = null;
        ExtraBundle params = null;
        String origin = null;
        // A field missing from the parcel leaves name, params or origin null and the timestamp 0.
        long timestamp = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id; ids 2 to 5 map to name,
            // params, origin and timestamp.
            switch (65535 & header) {
                case 2:
                    name = AppUtils.readString(parcel, header);
                    break;
                case 3:
                    params = (ExtraBundle) AppUtils.readParcelable(parcel, header, ExtraBundle.CREATOR);
                    break;
                case 4:
                    origin = AppUtils.readString(parcel, header);
                    break;
                case 5:
                    timestamp = AppUtils.readLong(parcel, header);
                    break;
                default:
                    AppUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        AppUtils.finishHeader(parcel, end);
        return new EventRecord(name, params, origin, timestamp);
    }

    public final Object[] newArray(int size) {
        return new EventRecord[size];
    }
}
