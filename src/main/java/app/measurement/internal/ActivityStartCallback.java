/*
 * Reports an activity start to the lifecycle's service, sending the activity wrapped by
 * ObjectWrapper plus the inherited elapsed value.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.app.Activity;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityStartCallback extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle.LifecycleOwner owner;
    public final Activity activity;

    public ActivityStartCallback(ActivityLifecycle.LifecycleOwner owner, Activity activity) {
        // The base is an inner class, so its constructor must be bound to the owner's lifecycle
        // instance.
        owner.activityLifecycle.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        owner.activityLifecycle.service.onActivityStarted(ObjectWrapper.wrap(activity), elapsed);
    }
}
