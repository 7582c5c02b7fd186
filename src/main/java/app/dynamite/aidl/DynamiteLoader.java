/*
 * Binder interface for module loading. Two calls return an int version for a module name, given a
 * wrapper and a boolean. Two calls return an IObjectWrapper for a name and an int. One call
 * returns the interface's own version.
 */
package app.dynamite.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.tasks.dynamic.IObjectWrapper;

/**
 * 加载服务
 * com.google.android.gms.dynamite.IDynamiteLoader
 */
public interface DynamiteLoader extends IInterface {
    int getLocalVersion(IObjectWrapper wrapper, String tag, boolean n) throws RemoteException;

    IObjectWrapper getWrapper(IObjectWrapper wrapper, String tag, int count) throws RemoteException;
    IObjectWrapper getLocalWrapper(IObjectWrapper wrapper, String tag, int count) throws RemoteException;

    int getVersion() throws RemoteException;

    int getRemoteVersion(IObjectWrapper wrapper, String tag, boolean n) throws RemoteException;

}
