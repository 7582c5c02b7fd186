/*
 * Client-side proxy that marshals a getService call into a parcel and sends it over the wrapped
 * binder. The request is written as a non-null parcelable after the callbacks binder. Remote
 * failures are rethrown unchecked, since the method declares no exception.
 */
package app.account.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceBrokerProxy implements ServiceBroker {
	public final IBinder remote;

	public ServiceBrokerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void getService(ClientCallbacks callbacks, ServiceRequest request) {
		try {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
				data.writeStrongBinder(callbacks.asBinder());
				// A leading 1 marks that a non-null parcelable follows, which is what the
				// receiving side checks before unmarshalling.
				data.writeInt(1);
				request.writeToParcel(data, 0);
				// Flags 0 make this a blocking two-way call, so the reply is ready when transact
				// returns.
				this.remote.transact(46, data, reply, 0);
				// Rethrows any exception the remote side wrote into the reply.
				reply.readException();
			} finally {
				// Both parcels are recycled in finally so they return to the pool even when the
				// call throws.
				reply.recycle();
				data.recycle();
			}
		} catch (RemoteException e) {
			// The throw keyword only satisfies the compiler; sneakyThrow itself always throws
			// before returning.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
