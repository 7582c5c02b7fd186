/*
 * Abstract service-side base that registers the update-service descriptor, plus asInterface, which
 * turns an IBinder into an AppUpdateService.
 */
package app.remote.protocol;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends InterfaceBinder implements AppUpdateService {
    public static AppUpdateService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A same-process binder attached under this descriptor is returned directly; any other
        // binder is wrapped in a proxy that calls over IPC, and null input yields null.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        if (queryLocalInterface instanceof AppUpdateService) {
            return (AppUpdateService)queryLocalInterface;
        }
        return new AppUpdateServiceProxy(binder);
    }

    protected AppUpdateServiceStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }
}
