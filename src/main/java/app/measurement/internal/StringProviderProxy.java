/*
 * Binds RemoteInterfaceProxy to the IStringProvider descriptor, so each request parcel it creates
 * carries that interface token; it declares no methods of its own.
 */
package app.measurement.internal;

import android.os.IBinder;

/**
 * Proxy for the remote IStringProvider interface.
 */
public final class StringProviderProxy extends RemoteInterfaceProxy implements ParcelCallback {
	public StringProviderProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.measurement.api.internal.IStringProvider");
	}
}
