/*
 * Client-side proxy that writes getAppUpdateInfo's arguments into a Parcel and sends them to the
 * remote binder as transaction code 2.
 */
package app.remote.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppUpdateServiceProxy extends BinderProxyBase implements AppUpdateService {
    public AppUpdateServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void getAppUpdateInfo(String packageName, Bundle args, AppUpdateCallback callback) throws RemoteException {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packageName);
        // The write order (string, bundle, callback binder) must match the order in which the
        // remote side reads them.
        ParcelHelper.writeBundle(obtainParcel, args);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(2, obtainParcel);
    }
}
