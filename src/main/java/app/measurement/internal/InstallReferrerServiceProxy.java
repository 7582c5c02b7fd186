package app.measurement.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InstallReferrerServiceProxy extends RemoteInterfaceProxy implements BundleCallback {
    public InstallReferrerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override // app.measurement.internal.BundleCallback
    public final Bundle handleBundle(Bundle bundle) {
        Parcel newRequestParcel = newRequestParcel();
        ParcelHelper.writeParcelable(newRequestParcel, bundle);
        Parcel transactForResult = transactForResult(1, newRequestParcel);
        Bundle result = ParcelHelper.readParcelable(transactForResult, Bundle.CREATOR);
        transactForResult.recycle();
        return result;
    }
}
