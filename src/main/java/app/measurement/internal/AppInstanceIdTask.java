/*
 * Queued task that asks the lifecycle owner's service for the cached app instance id and passes
 * the callback along to receive it; a cancelled task answers the callback with null instead.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class AppInstanceIdTask extends ActivityLifecycle.ActivityCallbackBase {
    public final zzbz callback;
    public final ActivityLifecycle owner;

    public AppInstanceIdTask(ActivityLifecycle activityLifecycle, zzbz appInstanceIdCallback) {
        activityLifecycle.super(true);
        this.owner = activityLifecycle;
        this.callback = appInstanceIdCallback;
    }

    @Override
    public final void execute() throws RemoteException {
        this.owner.service.getCachedAppInstanceId(this.callback);
    }

    @Override
    public final void cancel() {
        // Passing null still answers the callback, only with no id.
        this.callback.zze(null);
    }
}
