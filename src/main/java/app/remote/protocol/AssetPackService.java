/*
 * Binder interface of seven calls on asset packs. Each returns void and throws RemoteException, so
 * results reach the caller only through the AssetPackCallback argument. Most calls take the
 * package name and a Bundle of version codes.
 */
package app.remote.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The Play Store's asset-module service; each call answers through the callback binder.
 */
public interface AssetPackService extends IInterface {
    void requestDownloadInfo(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException;

    void cancelDownload(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException;

    void requestPackInfo(String packName, Bundle versionCodes, AssetPackCallback callback) throws RemoteException;

    void getPackLocation(String packName, Bundle versionCodes, AssetPackCallback callback) throws RemoteException;

    void startDownload(String packName, Bundle versionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException;

    /**
     * Takes a list of bundles in place of the single version-codes bundle.
     */
    void requestPackList(String packName, List<Bundle> packVersionCodes, Bundle bundle, AssetPackCallback callback) throws RemoteException;

    /**
     * Argument order differs from the other calls: the extra bundle comes before the version
     * codes.
     */
    void notifyFileChunks(String packName, Bundle bundle, Bundle packVersionCodes, AssetPackCallback callback) throws RemoteException;
}
