/*
 * Wraps a binder registered under the ICertData descriptor, which is passed to the zza superclass.
 * Each call gets a Parcel from zzB with transaction code 2 or 1, reads one value and recycles the
 * Parcel. Code 2 yields an int version; code 1 yields a strong binder wrapped as IObjectWrapper.
 */
package app.account.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;

import app.tasks.dynamic.IObjectWrapper;

public final class CertDataProxy extends zza implements
        VersionProvider {
    public CertDataProxy(IBinder object) {
        super(object, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel parcel = zzB(2, zza());
        int value = parcel.readInt();
        parcel.recycle();
        return value;
    }

    @Override
    public final IObjectWrapper getWrapper() throws RemoteException {
        Parcel parcel = zzB(1, zza());
        IObjectWrapper value =
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return value;
    }
}
