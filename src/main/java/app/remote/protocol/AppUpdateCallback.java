/*
 * Binder interface type for update callbacks, declaring nothing beyond IInterface.
 */
package app.remote.protocol;

import android.os.IInterface;

public interface AppUpdateCallback extends IInterface {
}
