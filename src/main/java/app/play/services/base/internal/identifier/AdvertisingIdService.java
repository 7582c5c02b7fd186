/*
 * A binder interface with two remote calls: fetching an id string and setting a limit-tracking
 * flag.
 */
package app.play.services.base.internal.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean setLimitAdTracking(boolean z) throws RemoteException;
}
