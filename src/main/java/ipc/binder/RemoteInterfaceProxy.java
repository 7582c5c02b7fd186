/*
 * Client-side IInterface wrapping a remote IBinder and its descriptor; asBinder returns the
 * wrapped binder, not this object.
 */
package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteInterfaceProxy implements IInterface {
	public final IBinder binder;
	public final String descriptor;

	public RemoteInterfaceProxy( IBinder binder, String descriptor ) {
		this.binder = binder;
		this.descriptor = descriptor;
	}

	public final IBinder asBinder() {
		return binder;
	}
}
