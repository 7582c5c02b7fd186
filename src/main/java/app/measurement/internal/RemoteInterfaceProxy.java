/*
 * Base for client wrappers that send binder transactions to a remote interface. Callers get a
 * parcel from newRequestParcel, write their arguments into it, and pass it to transactForResult or
 * transactVoid. Both of those recycle the request, so the caller must not touch it afterwards.
 */
package app.measurement.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side base for calls to a remote binder interface.
 */
public class RemoteInterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The receiving stub checks this token with enforceInterface, so every request has to
        // start with it.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public final Parcel transactForResult(int code, Parcel request) throws RemoteException {
        Parcel response = Parcel.obtain();
        try {
            // Flags 0 makes a synchronous call that waits for the reply; readException rethrows
            // any exception the remote side wrote.
            binder.transact(code, request, response, 0);
            response.readException();
        } catch (RuntimeException e) {
            // The response is recycled here only on a RuntimeException; on success the caller owns
            // it and must recycle it.
            response.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return response;
    }

    public final void transactVoid(int code, Parcel request) throws RemoteException {
        Parcel response = Parcel.obtain();
        try {
            binder.transact(code, request, response, 0);
            response.readException();
        } finally {
            request.recycle();
            // With no result to return, both parcels are recycled on every path.
            response.recycle();
        }
    }
}
