/*
 * Holds an ad unit id for a lifecycle callback whose execute() passes it, with the inherited
 * timestamp, to the holder's service.
 */
package app.measurement.internal;

import android.os.RemoteException;

public final class AdUnitExposureTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle service;
    public final String adUnitId;

    public AdUnitExposureTask(ActivityLifecycle holder, String str) {
        // This qualified super call binds the inner base class to this holder.
        holder.super(true);
        this.service = holder;
        this.adUnitId = str;
    }

    @Override
    public final void execute() throws RemoteException {
        this.service.service.beginAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
