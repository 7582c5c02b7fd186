/*
 * Remote call asking for update info for a package; results return through the callback.
 */
package app.remote.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateService extends IInterface {
    void getAppUpdateInfo(String packageName, Bundle extras, AppUpdateCallback callback) throws RemoteException;
}
