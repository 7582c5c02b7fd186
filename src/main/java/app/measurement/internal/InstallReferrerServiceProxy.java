/*
 * Client-side Binder proxy for the install referrer service descriptor that sends a Bundle and
 * returns the Bundle reply.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbo;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerServiceProxy extends RemoteInterfaceProxy implements BundleCallback {
    public InstallReferrerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override // app.measurement.internal.BundleCallback
    public final Bundle handleBundle(Bundle bundle) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        zzbo.zzd(newRequestParcel, bundle);
        Parcel transactForResult = transactForResult(1, newRequestParcel);
        Bundle result = (Bundle) zzbo.zza(transactForResult, Bundle.CREATOR);
        transactForResult.recycle();
        return result;
    }
}
