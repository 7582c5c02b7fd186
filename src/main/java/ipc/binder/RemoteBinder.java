package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A Binder that also satisfies IInterface: it is its own binder.
 */
public class RemoteBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
