/*
 * Queued lifecycle callback that reports an activity's creation to the lifecycle's service along
 * with a pared-down copy of the extras.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.app.Activity;
import android.os.Bundle;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ScreenCreatedTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle.LifecycleOwner owner;
    public final Activity activity;
    public final Bundle extras;

    public ScreenCreatedTask(ActivityLifecycle.LifecycleOwner owner, Bundle extras, Activity activity) {
        // The owner's activityLifecycle is the enclosing instance of the base callback, and
        // execute reaches the service through that same object.
        owner.activityLifecycle.super(true);
        this.owner = owner;
        this.extras = extras;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        Bundle body = null;
        // Null extras give a null body; otherwise body starts empty and receives only the
        // screen_service entry, and only when that entry is itself a Bundle, so any other key or
        // value is dropped.
        if (this.extras != null) {
            body = new Bundle();
            if (this.extras.containsKey("com.google.app_measurement.screen_service")) {
                Object value = this.extras.get("com.google.app_measurement.screen_service");
                if ((value instanceof Bundle)) {
                    body.putBundle("com.google.app_measurement.screen_service", (Bundle)value);
                }
            }
        }

        this.owner.activityLifecycle.service.onActivityCreated(ObjectWrapper.wrap(this.activity), body, this.elapsed);
    }
}
