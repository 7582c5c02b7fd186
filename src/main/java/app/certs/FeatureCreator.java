/*
 * Rebuilds a Feature from a tagged parcel object by reading fields up to the end position that
 * validateObjectHeader returns, matching each on the id in the low 16 bits of its header int.
 * Fields 1 to 3 fill name, version and versionLong; unknown ids are skipped, and absent fields
 * keep their defaults.
 */
package app.certs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int bodyLength = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int version = 0;
        // -1 marks the long version as unset, so getVersion falls back to the int version when
        // field 3 is absent.
        long versionLong = -1;
        while (parcel.dataPosition() < bodyLength) {
            int field = parcel.readInt();
            switch (65535 & field) {
                case 1:
                    name = SafeParcelReader.createString(parcel, field);
                    break;
                case 2:
                    version = SafeParcelReader.readInt(parcel, field);
                    break;
                case 3:
                    versionLong = SafeParcelReader.readLong(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, bodyLength);
        return new Feature(name, version, versionLong);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
