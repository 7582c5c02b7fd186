/*
 * Rebuilds a ConditionalUserProperty from a parcel made of tagged fields. It reads the header to
 * find where the object ends, then loops over field headers, and each header's low 16 bits pick
 * which local to fill. Fields absent from the parcel keep the defaults set before the loop. Once
 * the end is reached, all locals go to the constructor in a fixed order.
 */
package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import support.checks.AppUtils;

import java.util.ArrayList;

public final class AdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data stops, and the loop
        // below reads until it gets there.
        int end = AppUtils.readHeader(parcel);
        long longField6 = 0L;
        long longField7 = 0L;
        long longField13 = 0L;
        long longField14 = 0L;
        long longField22 = 0L;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField8 = null;
        String stringField12 = null;
        String stringField19 = null;
        Boolean boolField21 = null;
        ArrayList<String> listField23 = null;
        String stringField24 = null;
        // This default is Integer.MIN_VALUE widened to long. It differs from the 0L the other long
        // fields start with.
        long longField11 = -2147483648L;
        String stringField25 = "";
        // Some flags start true, so a parcel that leaves out field 9, 16 or 17 still builds an
        // object with that flag set.
        boolean flag9 = true;
        boolean flag10 = false;
        int intField15 = 0;
        boolean flag16 = true;
        boolean flag17 = true;
        boolean flag18 = false;
        // Each header holds the field id in its low 16 bits
        while (parcel.dataPosition() < end) {
            // The whole header int is passed to each reader, because the readers take the field's
            // size from it as well as its id.
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    stringField2 = AppUtils.readString(parcel, readInt);
                    break;
                case 3:
                    stringField3 = AppUtils.readString(parcel, readInt);
                    break;
                case 4:
                    stringField4 = AppUtils.readString(parcel, readInt);
                    break;
                case 5:
                    stringField5 = AppUtils.readString(parcel, readInt);
                    break;
                case 6:
                    longField6 = AppUtils.readLong(parcel, readInt);
                    break;
                case 7:
                    longField7 = AppUtils.readLong(parcel, readInt);
                    break;
                case 8:
                    stringField8 = AppUtils.readString(parcel, readInt);
                    break;
                case 9:
                    flag9 = AppUtils.readBoolean(parcel, readInt);
                    break;
                case 10:
                    flag10 = AppUtils.readBoolean(parcel, readInt);
                    break;
                case 11:
                    longField11 = AppUtils.readLong(parcel, readInt);
                    break;
                case 12:
                    stringField12 = AppUtils.readString(parcel, readInt);
                    break;
                case 13:
                    longField13 = AppUtils.readLong(parcel, readInt);
                    break;
                case 14:
                    longField14 = AppUtils.readLong(parcel, readInt);
                    break;
                case 15:
                    intField15 = AppUtils.readInt(parcel, readInt);
                    break;
                case 16:
                    flag16 = AppUtils.readBoolean(parcel, readInt);
                    break;
                case 17:
                    flag17 = AppUtils.readBoolean(parcel, readInt);
                    break;
                case 18:
                    flag18 = AppUtils.readBoolean(parcel, readInt);
                    break;
                case 19:
                    stringField19 = AppUtils.readString(parcel, readInt);
                    break;
                // A nullable Boolean is read as size plus int. A size of 0 means the field is
                // absent and gives null. Otherwise the size must be 4 bytes, and any nonzero int
                // means true.
                case 21: {
                    int size = AppUtils.readSize(parcel, readInt);
                    if (size == 0) {
                        boolField21 = null;
                        break;
                    }
                    AppUtils.checkFieldSize(parcel, size, 4);
                    boolField21 = parcel.readInt() != 0;
                    break;
                }
                case 22:
                    longField22 = AppUtils.readLong(parcel, readInt);
                    break;
                // The position after the size is saved before the list is read. The parcel is then
                // moved to exactly that position plus the size, so the next header is read at the
                // field's declared end whatever the list reader used up.
                case 23: {
                    int size = AppUtils.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (size == 0) {
                        listField23 = null;
                        break;
                    }
                    listField23 = parcel.createStringArrayList();
                    parcel.setDataPosition(dataPosition + size);
                    break;
                }
                case 24:
                    stringField24 = AppUtils.readString(parcel, readInt);
                    break;
                case 25:
                    stringField25 = AppUtils.readString(parcel, readInt);
                    break;
                // Ids that match no case are skipped by their size, among them 1 and 20. This lets
                // parcels with extra fields still be read.
                default:
                    AppUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped at the end position from the header.
        AppUtils.finishHeader(parcel, end);
        return new ConditionalUserProperty(stringField2, stringField3, stringField4, stringField5, longField6, longField7, stringField8, flag9, flag10, longField11, stringField12, longField13, longField14, intField15, flag16, flag17, flag18, stringField19, boolField21, longField22, listField23, stringField24, stringField25);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives a typed array so arrays of parcels come back as ConditionalUserProperty elements.
        return new ConditionalUserProperty[size];
    }
}
