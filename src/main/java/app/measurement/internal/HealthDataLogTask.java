/*
 * Queues a health-data log call for the enclosing ActivityLifecycle's service. The constructor
 * fixes the event type at 5 and stores the app id and payload. execute wraps the payload in an
 * ObjectWrapper and passes two wrapped nulls for the remaining arguments of service.logHealthData.
 */
package app.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class HealthDataLogTask extends ActivityLifecycle.ActivityCallbackBase {
    public final String appId;
    public final Object payload;

	public final ActivityLifecycle eventSink$OuterInstance;

	public final int eventType;

    public HealthDataLogTask(ActivityLifecycle this$outer, String appId, Object payload) {
        // The base is an inner class of ActivityLifecycle, so the super call is qualified with the
        // outer instance; this task passes false, and ScreenClassTask passes true.
        this$outer.super(false);
		this.eventSink$OuterInstance = this$outer;
		this.eventType = 5;
        this.appId = appId;
        this.payload = payload;
    }

    @Override
    public void execute() throws RemoteException {
        int eventType = this.eventType;
        String appId = this.appId;
        Object payload = this.payload;
        this.eventSink$OuterInstance.service.logHealthData(eventType, appId, ObjectWrapper.wrap(payload),
                ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
    }
}
