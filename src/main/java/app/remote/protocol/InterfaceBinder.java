/*
 * Service-side Binder base: the constructor attaches this object under its descriptor, onTransact
 * checks and routes incoming calls, and subclasses decode them in dispatch.
 */
package app.remote.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceBinder extends Binder implements IInterface {
    public InterfaceBinder(String descriptor) {
        // Attaching lets queryLocalInterface return this object to same-process callers, which is
        // how asInterface skips the proxy.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above the user call range are system transactions handled by Binder
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException if the caller's Parcel header names a different descriptor,
            // so mismatched calls never reach dispatch.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatch(code, data);
    }

    public abstract boolean dispatch(int code, Parcel parcel) throws RemoteException;
}
