/*
 * Defers a query for the current screen class to the enclosing ActivityLifecycle's service.
 * execute hands the zzbz listener to getCurrentScreenClass, and cancel instead calls listener.zze
 * with null.
 */
package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzbz;

import android.os.RemoteException;

public final class ScreenClassTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle eventSink$OuterInstance;
    public final zzbz listener;

    public ScreenClassTask(ActivityLifecycle this$outer, zzbz listener) {
        // Passes true to the base constructor, where HealthDataLogTask passes false.
        this$outer.super(true);
        eventSink$OuterInstance = this$outer;
        this.listener = listener;
    }

    @Override
    public void execute() throws RemoteException {
        eventSink$OuterInstance.service.getCurrentScreenClass(listener);
    }

    @Override
    public void cancel() {
        listener.zze(null);
    }
}
