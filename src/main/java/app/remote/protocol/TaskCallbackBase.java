/*
 * Receives the update service's callbacks under the callback interface descriptor, and dispatch
 * turns transaction code 2 into onRequestInfo with the Bundle read from the parcel.
 */
package app.remote.protocol;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Callback binder handed to the update service: transaction 2 carries the update-info reply.
 */
public abstract class TaskCallbackBase extends InterfaceBinder implements AppUpdateCallback {
    public TaskCallbackBase() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    @Override
    public final boolean dispatch(int code, Parcel parcel) {
        // Any other code returns false and is left unhandled; the Bundle is null when the parcel's
        // presence int is 0.
        if (code == 2) {
            onRequestInfo(ParcelHelper.readParcelable(parcel, Bundle.CREATOR));
            return true;
        }
        return false;
    }

    public abstract void onRequestInfo(Bundle reply);
}
