package app.measurement.internal;

public final class AppInstanceIdTask extends ActivityLifecycle.ActivityCallbackBase {
    public final AppInstanceIdCallback callback;
    public final ActivityLifecycle owner;

    public AppInstanceIdTask(ActivityLifecycle activityLifecycle, AppInstanceIdCallback appInstanceIdCallback) {
        activityLifecycle.super(true);
        this.owner = activityLifecycle;
        this.callback = appInstanceIdCallback;
    }

    @Override
    public final void execute() {
        this.owner.appInstanceIdService.getCachedAppInstanceId(this.callback);
    }

    @Override
    public final void cancel() {
        this.callback.onResult(null);
    }
}
