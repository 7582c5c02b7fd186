/*
 * Task that asks the enclosing ActivityLifecycle's service for the maximum number of user
 * properties for an app id, with the answer going to a zzbz callback. When cancelled, the callback
 * receives null instead.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class MaxUserPropertiesTask extends ActivityLifecycle.ActivityCallbackBase {
    public final String appId;
    public final zzbz callback;
    public final ActivityLifecycle outer;


    public MaxUserPropertiesTask(ActivityLifecycle toCopy, String str, zzbz receiver) {
        // ActivityCallbackBase is an inner class, so toCopy supplies its enclosing instance, and
        // true is passed on to its constructor.
        toCopy.super(true);
        this.outer = toCopy;
        this.appId = str;
        this.callback = receiver;
    }

    @Override // app.measurement.internal.ActivityLifecycle.ActivityCallbackBase
    public final void execute() throws RemoteException {
        this.outer.service.getMaxUserProperties(this.appId, this.callback);
    }

    @Override // app.measurement.internal.ActivityLifecycle.ActivityCallbackBase
    public final void cancel() {
        this.callback.zze(null);
    }
}
