/*
 * Single-call binder interface: send a service request plus the callbacks that receive the result.
 */
package app.account.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceBroker extends IInterface {
	void getService(ClientCallbacks callbacks, ServiceRequest request) throws RemoteException;
}
