/*
 * A client-side binder proxy. Each call writes the interface descriptor into a new request parcel,
 * sends it with a fixed transaction code through transact, and reads the reply. getId uses code 1
 * and reads a string; setLimitAdTracking uses code 2 and reads an int, where nonzero means true.
 */
package app.play.services.base.internal.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements AdvertisingIdService, IInterface {
    public final IBinder remoteBinder;
    public final String descriptor;

    public AdvertisingIdServiceProxy(IBinder iBinder) {
        this.remoteBinder = iBinder;
        // Written as the interface token, so the remote side can check that the caller uses the
        // same interface.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override // app.play.services.base.internal.identifier.AdvertisingIdService
    public final String getId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        Parcel transact = transact(1, obtain);
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }

    @Override // app.play.services.base.internal.identifier.AdvertisingIdService
    public final boolean setLimitAdTracking(boolean z) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        // The argument is always sent as 1, whatever z is.
        ParcelIntWriter.writeTrue(obtain);
        Parcel transact = transact(2, obtain);
        boolean z2 = transact.readInt() != 0;
        transact.recycle();
        return z2;
    }

    /**
     * Returns the reply parcel, which the caller must recycle; the request parcel is always
     * recycled in finally. Flag 0 makes a blocking two-way call.
     */
    public final Parcel transact(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remoteBinder.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply; the reply is recycled
            // before such a RuntimeException propagates.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
