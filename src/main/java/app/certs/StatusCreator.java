/*
 * Rebuilds a ConnectionResult from a tagged parcel object, dispatching each field on the id in the
 * low 16 bits of its header int. The values read for fields 2, 3 and 4 become the code, pending
 * intent and message passed to the ConnectionResult constructor.
 */
package app.certs;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int v = SafeParcelReader.validateObjectHeader(p);
        int c = 0;
        int h = 0;
        PendingIntent pi = null;
        String s = null;
        // v is the object's end position, so the loop stops at the end of this object rather than
        // the end of the parcel.
        while (p.dataPosition() < v) {
            int w = p.readInt();
            switch (65535 & w) {
                case 1:
                    c = SafeParcelReader.readInt(p, w);
                    break;
                case 2:
                    h = SafeParcelReader.readInt(p, w);
                    break;
                case 3:
                    pi = SafeParcelReader.createParcelable(p, w, PendingIntent.CREATOR);
                    break;
                case 4:
                    s = SafeParcelReader.createString(p, w);
                    break;
                default:
                    // Unknown ids are skipped by their recorded length, so extra fields do not
                    // break reading.
                    SafeParcelReader.skipUnknownField(p, w);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(p, v);
        return new ConnectionResult(h, pi, s);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }
}
