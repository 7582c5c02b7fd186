/*
 * Forwards an activity-paused event to the lifecycle's service. The constructor captures the owner
 * and the activity, and execute later passes the wrapped activity and the base class's elapsed
 * value to onActivityPaused.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityPausedRunnable extends ActivityLifecycle.ActivityCallbackBase {

    public final Activity activity;
    public final ActivityLifecycle.LifecycleOwner owner;

    public ActivityPausedRunnable(ActivityLifecycle.LifecycleOwner owner, Activity activity) {
        owner.activityLifecycle.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        this.owner.activityLifecycle.service.onActivityPaused(ObjectWrapper.wrap(this.activity), this.elapsed);
    }
}
