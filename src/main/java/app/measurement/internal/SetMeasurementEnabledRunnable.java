/*
 * Queued lifecycle call that applies a measurement-enabled setting. A non-null value is sent to
 * setMeasurementEnabled with the base class's timestamp, while null calls clearMeasurementEnabled
 * with that timestamp instead.
 */
package app.measurement.internal;

import android.os.RemoteException;

public final class SetMeasurementEnabledRunnable extends ActivityLifecycle.ActivityCallbackBase {

    public final ActivityLifecycle activityLifecycle;
    public final Boolean value;

    public SetMeasurementEnabledRunnable(ActivityLifecycle activityLifecycle, Boolean value) {
        activityLifecycle.super(true);
        this.activityLifecycle = activityLifecycle;
        this.value = value;
    }

    @Override
    public final void execute() throws RemoteException {
        if(this.value != null) {
            this.activityLifecycle.service.setMeasurementEnabled(this.value, this.timestamp);
        }else{
            this.activityLifecycle.service.clearMeasurementEnabled(this.timestamp);
        }
    }
}
