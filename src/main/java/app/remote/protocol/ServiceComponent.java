package app.remote.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of a service that a copy answers itself (the asset-pack extraction service); the
 * calls it answers are not in the copy.
 */
public abstract class ServiceComponent extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }
}
