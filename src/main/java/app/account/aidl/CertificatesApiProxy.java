/*
 * Client-side proxy for the certificates API binder. verifyCertData writes the caller's cert data
 * and the wrapper into the request parcel in that order and sends transaction code 5. It then
 * reads one int from the reply and returns true for any nonzero value.
 */
package app.account.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import app.certs.CertDataParcel;
import app.tasks.dynamic.IObjectWrapper;

/**
 * IGoogleCertificatesApi 的远程代理
 */
public final class CertificatesApiProxy extends zza
        implements ServiceBroker2 {

    public CertificatesApiProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertData(CertDataParcel caller, IObjectWrapper certs) throws RemoteException {
        Parcel out = zza();
        zzc.zze(out, caller);
        zzc.zzf(out, certs);
        Parcel in = zzB(5, out);
        boolean needMoreTime = in.readInt() != 0;
        // The reply is recycled only after its single int has been read.
        in.recycle();
        return needMoreTime;
    }

}
