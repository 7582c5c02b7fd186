/*
 * Parcelable record carrying a package name, optional certificate data and two flags. Writing
 * sends the certificate data as a binder. The binder constructor, used by the creator, asks that
 * binder for its bytes and rebuilds a local ArrayCertData. A remote certificate is thus copied
 * into a local array, not held as a live reference.
 */
package app.certs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import javax.annotation.Nullable;

import app.account.aidl.parcel.ParcelableBase;
import app.tasks.dynamic.IObjectWrapper;
import app.tasks.dynamic.ObjectWrapper;

public final class CertDataParcel extends ParcelableBase {

    public static final Parcelable.Creator<CertDataParcel> CREATOR = new CertDataParcelCreator();
    public final String packageName;
    @Nullable
    public final CertData certData;
    public final boolean enabled;
    public final boolean verified;

    /**
     * Reading the bytes may be a cross-process call. A null wrapper or null bytes leave certData
     * null. ArrayCertData hashes only the first 25 bytes, zero-padding shorter arrays.
     */
    public CertDataParcel(String packageName, @Nullable IBinder binder, boolean enabled, boolean verified) {
        this.packageName = packageName;
        IObjectWrapper wrapper;
        ArrayCertData certData = null;
        if (binder != null) {
            try {
                wrapper = CertData.asInterface(binder).getWrapper();
                byte[] bytes;
                if (wrapper == null) {
                    bytes = null;
                } else {
                    bytes = (byte[]) ObjectWrapper.unwrap(wrapper);
                }

                if (bytes != null) {
                    certData = new ArrayCertData(bytes);
                }
            } catch (RemoteException e) {
                this.certData = certData;
                this.enabled = enabled;
                this.verified = verified;
                return;
            }
        }

        this.certData = certData;
        this.enabled = enabled;
        this.verified = verified;
    }

    /**
     * Takes the certificate data as given, with no binder round trip.
     */
    public CertDataParcel(String packageName, @Nullable CertData certData, boolean enabled, boolean verified) {
        this.packageName = packageName;
        this.certData = certData;
        this.enabled = enabled;
        this.verified = verified;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.packageName, false);
        // The certificate data goes out as a binder, and only when present.
        CertData binder = this.certData;
        if (binder != null) {
            SafeParcelWriter.writeIBinder(parcel, 2, binder, false);
        }
        SafeParcelWriter.writeBoolean(parcel, 3, this.enabled);
        SafeParcelWriter.writeBoolean(parcel, 4, this.verified);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
