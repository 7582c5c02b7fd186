/*
 * Rebuilds a CertDataParcel from the header-delimited layout writeToParcel produces. It reads
 * tagged fields until the end position from the header and keeps each recognised value. Then it
 * calls the binder constructor, which fetches the certificate bytes.
 */
package app.certs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CertDataParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults stay in place for fields the parcel omits, such as the binder when no
        // certificate was written.
        String packageName = null;
        boolean enabled = false;
        boolean verified = false;
        IBinder binder = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id; the reader calls get the rest from
            // the same header.
            switch (65535 & header) {
                case 1:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    verified = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by length, so fields added later do not break
                    // reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if reading stopped past or short of the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CertDataParcel(packageName, binder, enabled, verified);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CertDataParcel[size];
    }
}
