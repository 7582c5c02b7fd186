package app.measurement.internal;

public final class GenerateEventIdRunnable extends ActivityLifecycle.ActivityCallbackBase{

    public final ActivityLifecycle activityLifecycle;
    public final ResultCallback callback;

    public GenerateEventIdRunnable(ActivityLifecycle activityLifecycle, ResultCallback callback) {
        activityLifecycle.super(true);
        this.activityLifecycle = activityLifecycle;
        this.callback = callback;
    }

    @Override
    public final void execute(){
        this.activityLifecycle.service.generateEventId(this.callback);
    }

    @Override
    public final void cancel(){
        this.callback.onResult(null);
    }
}
