/*
 * Rebuilds a Scope from a safe-parcel stream. It reads the object header to learn where the object
 * ends, then walks the field headers up to that point. Only the scope string reaches the new
 * Scope, and unknown fields are skipped so that added fields do not break parsing.
 */
package app.embedded.play.services.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String scopeUri = null;
        int end = SafeParcelReader.validateObjectHeader(parcel), versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id. The rest of the header is
            // left to the reader calls.
            switch (header & 0xffff) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    scopeUri = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Confirms the reader stopped exactly at the end given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Scope(scopeUri);
    }
}
