/*
 * Queued lifecycle call that asks the service for the current screen name and delivers it through
 * callback when execute runs. When cancelled, cancel instead calls zze(null) on the callback, so
 * it is invoked with null rather than receiving no call at all.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class GetScreenNameRunnable extends ActivityLifecycle.ActivityCallbackBase {

    public final ActivityLifecycle activityLifecycle;
    public final zzbz callback;

    public GetScreenNameRunnable(ActivityLifecycle activityLifecycle, zzbz callback) {
        activityLifecycle.super(true);
        this.activityLifecycle = activityLifecycle;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        this.activityLifecycle.service.getCurrentScreenName(this.callback);
    }

    @Override
    public final void cancel() {
        this.callback.zze(null);
    }
}
