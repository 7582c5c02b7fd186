/*
 * Binder interface with two calls: one returns an int version and the other returns an
 * IObjectWrapper.
 */
package app.account.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.tasks.dynamic.IObjectWrapper;

public interface VersionProvider extends IInterface {
    /**
     * @return 版本
     */
    int getVersion() throws RemoteException;

    IObjectWrapper getWrapper() throws RemoteException;
}
