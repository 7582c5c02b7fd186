package app.measurement.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder stubs of remote interfaces.
 */
public abstract class InterfaceStub extends Binder implements IInterface {
    public InterfaceStub(String descriptor) {
        // Lets queryLocalInterface return this object to callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xFFFFFF go to Binder; all others must carry this interface's token.
        boolean superResult;
        if (code > 0xFFFFFF) {
            superResult = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException on a token mismatch, so
            // dispatchTransaction never sees such a parcel.
            data.enforceInterface(getInterfaceDescriptor());
            superResult = false;
        }
        if (superResult) {
            return true;
        }

        // Codes above 0xFFFFFF that Binder did not handle also reach dispatchTransaction.
        return dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles a transaction that Binder itself did not handle.
     */
    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
