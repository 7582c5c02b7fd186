/*
 * Binder-style callback that maps an input Bundle to a result Bundle and may throw
 * RemoteException.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback extends IInterface {

   Bundle handleBundle(final Bundle input) throws RemoteException;
}
