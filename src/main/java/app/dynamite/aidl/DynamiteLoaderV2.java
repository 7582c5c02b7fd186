/*
 * Binder interface with a local and a remote module-load call. Each takes a wrapper, a name, an
 * int and a second wrapper, and returns an IObjectWrapper.
 */
package app.dynamite.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.tasks.dynamic.IObjectWrapper;

/**
 * com.google.android.gms.dynamite.IDynamiteLoaderV2
 */
public interface DynamiteLoaderV2 extends IInterface {
    IObjectWrapper loadModuleLocal(IObjectWrapper wrapper, String str, int n, IObjectWrapper wrapper2) throws RemoteException;

    IObjectWrapper loadModuleRemote(IObjectWrapper wrapper, String str, int n, IObjectWrapper wrapper2) throws RemoteException;
}
