package app.certs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import lib.util.AppUtils;

public final class CertDataParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = AppUtils.readHeader(parcel);
        String packageName = null;
        boolean enabled = false;
        boolean verified = false;
        IBinder binder = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    packageName = AppUtils.readString(parcel, header);
                    break;
                case 2:
                    binder = AppUtils.readBinder(parcel, header);
                    break;
                case 3:
                    enabled = AppUtils.readBoolean(parcel, header);
                    break;
                case 4:
                    verified = AppUtils.readBoolean(parcel, header);
                    break;
                default:
                    AppUtils.skipUnknownField(parcel, header);
            }
        }

        AppUtils.ensureAtEnd(parcel, end);
        return new CertDataParcel(packageName, binder, enabled, verified);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CertDataParcel[size];
    }
}
