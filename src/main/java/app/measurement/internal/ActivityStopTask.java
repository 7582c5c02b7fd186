/*
 * Task that forwards an activity stop to the lifecycle's service, passing the activity wrapped in
 * an ObjectWrapper along with the inherited elapsed value.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.app.Activity;
import com.google.android.gms.dynamic.ObjectWrapper;

/** Reports an activity stop to the analytics service. */
public final class ActivityStopTask extends ActivityLifecycle.ActivityCallbackBase {

  public final ActivityLifecycle.LifecycleOwner outer;
  public final Activity activity;

  public ActivityStopTask(ActivityLifecycle.LifecycleOwner analyticsHolder, Activity activity) {
    // The inner-class base constructor needs its enclosing ActivityLifecycle instance, which is
    // taken from the holder.
    analyticsHolder.activityLifecycle.super(true);
    this.outer = analyticsHolder;
    this.activity = activity;
  }

  @Override
  public final void execute() throws RemoteException {
    this.outer.activityLifecycle.service.onActivityStopped(ObjectWrapper.wrap(this.activity), elapsed);
  }
}
