/*
 * Rebuilds a Status from a safe-parcel stream by reading the object header for its end position
 * and looping over field headers until that position. Fields 1, 2 and 3 give the status code, the
 * message and the pending intent, and field 1000 carries a version number. Any other id is
 * skipped, and the three status values feed the Status constructor.
 */
package app.embedded.play.services.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent pendingIntent = null; String statusMessage = null;
        int versionCode = 0, statusCode = 0; int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids come from the low 16 bits of the header. Ids that are not listed fall
            // through to the skip.
            switch (header & 0xffff) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusMessage = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    // Read as a nested parcelable through PendingIntent's own creator. When the
                    // field is absent it stays null.
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Status(statusCode, statusMessage, pendingIntent);
    }
}
