/*
 * Client-side proxy for the asset-pack service: each method writes its arguments into a Parcel
 * from the base class in a fixed order, appends the callback as a strong binder, and sends it with
 * its own transaction code. Replies are not read here; results come back through the
 * AssetPackCallback, whose object must also be an IBinder for the cast to succeed.
 */
package app.remote.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends BinderProxyBase implements AssetPackService {
    public AssetModuleServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override
    public final void requestDownloadInfo(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException {
        // The order is pack name, version-code bundle, extra bundle, callback; the service reads
        // the fields in that order, so reordering breaks decoding.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, versionCodes);
        ParcelHelper.writeBundle(obtainParcel, bundle);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(11, obtainParcel);
    }

    @Override
    public final void cancelDownload(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException {
        // Same field layout as requestDownloadInfo and startDownload; only the transaction code
        // tells them apart.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, versionCodes);
        ParcelHelper.writeBundle(obtainParcel, bundle);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(9, obtainParcel);
    }

    @Override
    public final void requestPackInfo(String packName, Bundle versionCodes, AssetPackCallback callback) throws RemoteException {
        // There is no extra bundle here, so only three fields are written before the transaction.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, versionCodes);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(10, obtainParcel);
    }

    @Override
    public final void getPackLocation(String packName, Bundle versionCodes, AssetPackCallback callback) throws RemoteException {
        // Same layout as requestPackInfo; only the transaction code differs.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, versionCodes);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(5, obtainParcel);
    }

    @Override
    public final void startDownload(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, versionCodes);
        ParcelHelper.writeBundle(obtainParcel, bundle);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(6, obtainParcel);
    }

    @Override
    public final void requestPackList(String packName, List<Bundle> packVersionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException {
        // Takes a list of per-pack version-code bundles instead of a single bundle.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        // Written as a typed list of Bundles rather than through ParcelHelper; a null list is
        // written as a length of -1.
        obtainParcel.writeTypedList(packVersionCodes);
        ParcelHelper.writeBundle(obtainParcel, bundle);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(14, obtainParcel);
    }

    @Override
    public final void notifyFileChunks(String packName, Bundle bundle, Bundle packVersionCodes, AssetPackCallback callback) throws RemoteException {
        // Unlike the other methods, the second field here is the parameter named bundle, and the
        // version-code bundle comes third.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(packName);
        ParcelHelper.writeBundle(obtainParcel, bundle);
        ParcelHelper.writeBundle(obtainParcel, packVersionCodes);
        obtainParcel.writeStrongBinder((IBinder) callback);
        this.transact(7, obtainParcel);
    }
}
