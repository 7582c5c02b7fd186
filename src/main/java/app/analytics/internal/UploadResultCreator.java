/*
 * Rebuilds a ConditionalProperty from a Parcel laid out as header-framed fields. The opening
 * header gives the end position; then each field header is read, dispatched by its id to the
 * matching typed reader, and stored in a local. Unknown ids are skipped so extra fields do not
 * stop parsing. After the end is checked, the eleven collected values go to the constructor in the
 * same order as their ids.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import support.checks.AppUtils;

public final class UploadResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        final int length = AppUtils.readHeader(source);
        // Fields absent from the parcel keep these defaults: null for objects, 0 for times and
        // false for the flag.
        String s1 = null;
        String s2 = null;
        UserAttributeParcel parcel2 = null;
        long time1 = 0L;
        String s3 = null;
        EventRecord r2 = null;
        long time2 = 0L;
        EventRecord r3 = null;
        long time3 = 0L;
        EventRecord r4 = null;
        boolean active = false;
        // Reading stops at the end position taken from the opening header, not at the end of the
        // parcel itself.
        while (source.dataPosition() < length) {
            final int header = source.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 2:
                    s1 = AppUtils.readString(source, header);
                    break;
                case 3:
                    s2 = AppUtils.readString(source, header);
                    break;
                case 4:
                    parcel2 = AppUtils.readParcelable(source, header, UserAttributeParcel.CREATOR);
                    break;
                case 5:
                    time1 = AppUtils.readLong(source, header);
                    break;
                case 6:
                    active = AppUtils.readBoolean(source, header);
                    break;
                case 7:
                    s3 = AppUtils.readString(source, header);
                    break;
                case 8:
                    r2 = AppUtils.readParcelable(source, header, EventRecord.CREATOR);
                    break;
                case 9:
                    time2 = AppUtils.readLong(source, header);
                    break;
                case 10:
                    r3 = AppUtils.readParcelable(source, header, EventRecord.CREATOR);
                    break;
                case 11:
                    time3 = AppUtils.readLong(source, header);
                    break;
                case 12:
                    r4 = AppUtils.readParcelable(source, header, EventRecord.CREATOR);
                    break;
                default:
                    AppUtils.skipUnknownField(source, header);
                    break;
            }
        }
        AppUtils.finishHeader(source, length);
        return new ConditionalProperty(
                s1, s2, parcel2, time1, active, s3, r2, time2, r3, time3, r4);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a ConditionalProperty array of the requested size, with every slot null.
        return new ConditionalProperty[size];
    }
}
