package app.measurement.internal;

public final class SetMeasurementEnabledRunnable extends ActivityLifecycle.ActivityCallbackBase {

    public final ActivityLifecycle activityLifecycle;
    public final Boolean value;

    public SetMeasurementEnabledRunnable(ActivityLifecycle activityLifecycle, Boolean value) {
        activityLifecycle.super(true);
        this.activityLifecycle = activityLifecycle;
        this.value = value;
    }

    @Override
    public final void execute() {
        if(this.value != null) {
            this.activityLifecycle.service.setMeasurementEnabled(this.value, this.enabled);
        }else{
            this.activityLifecycle.service.clearMeasurementEnabled(this.enabled);
        }
    }
}
