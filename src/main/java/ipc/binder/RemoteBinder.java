package ipc.binder;

import android.os.Binder;
import android.os.IInterface;

/**
 * A Binder that also satisfies IInterface; it declares no members of its own.
 */
public class RemoteBinder extends Binder implements IInterface {
}
