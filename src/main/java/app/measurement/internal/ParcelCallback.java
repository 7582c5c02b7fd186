/*
 * Binder interface type that adds no methods to IInterface.
 */
package app.measurement.internal;

import android.os.IInterface;

public interface ParcelCallback extends IInterface {
}
