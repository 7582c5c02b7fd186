package app.measurement.internal;

import android.app.Activity;

import app.tasks.dynamic.ActivityWrapper;

public final class ActivityPausedRunnable extends ActivityLifecycle.ActivityCallbackBase {

    public final Activity activity;
    public final ActivityLifecycle.LifecycleOwner owner;

    public ActivityPausedRunnable(ActivityLifecycle.LifecycleOwner owner, Activity activity) {
        owner.activityLifecycle.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        this.owner.activityLifecycle.service.onActivityPaused(new ActivityWrapper<>(this.activity), this.onMainThread);
    }
}
