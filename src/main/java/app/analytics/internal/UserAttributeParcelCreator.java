/*
 * Rebuilds a UserAttributeParcel from a parcel written as a header followed by tagged fields. Each
 * field starts with an int header whose low 16 bits give its field id; known ids 1 to 8 are read
 * into locals, others are skipped, and the loop stops at the end position from readHeader. Fields
 * missing from the parcel keep their defaults, which is zero or null.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import support.checks.AppUtils;

/**
 * Reads a UserAttributeParcel from a parcel of tagged fields, in any order.
 */
public final class UserAttributeParcelCreator implements Parcelable.Creator<UserAttributeParcel> {
    @Override
    public final UserAttributeParcel createFromParcel(Parcel parcel) {
        int end = AppUtils.readHeader(parcel);
        int version = 0;
        String name = null;
        long timestamp = 0L;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits select the field; the high bits go to the AppUtils readers with
            // the header.
            switch (header & 0xFFFF) {
                case 1:
                    version = AppUtils.readInt(parcel, header);
                    break;
                case 2:
                    name = AppUtils.readString(parcel, header);
                    break;
                case 3:
                    timestamp = AppUtils.readLong(parcel, header);
                    break;
                case 4:
                    // A field of size 0 stands for null, so an absent number is told apart from a
                    // stored zero.
                    longValue = AppUtils.readSize(parcel, header) == 0 ? null : parcel.readLong();
                    break;
                case 5:
                    floatValue = AppUtils.readSize(parcel, header) == 0 ? null : parcel.readFloat();
                    break;
                case 6:
                    stringValue = AppUtils.readString(parcel, header);
                    break;
                case 7:
                    origin = AppUtils.readString(parcel, header);
                    break;
                case 8:
                    doubleValue = AppUtils.readSize(parcel, header) == 0 ? null : parcel.readDouble();
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel with extra fields
                    // still reads.
                    AppUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked against the end read from the header once the loop has passed it.
        AppUtils.finishHeader(parcel, end);
        return new UserAttributeParcel(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final UserAttributeParcel[] newArray(int size) {
        return new UserAttributeParcel[size];
    }
}
