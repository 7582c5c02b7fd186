package app.measurement.internal;

import android.app.Activity;
import app.tasks.dynamic.ObjectWrapper;

public final class ActivityStartCallback extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle.LifecycleOwner owner;
    public final Activity activity;

    public ActivityStartCallback(ActivityLifecycle.LifecycleOwner owner, Activity activity) {
        owner.outer.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onActivityStart() {
        owner.outer.sink.onActivityStarted(new ObjectWrapper<>(activity), id);
    }
}
