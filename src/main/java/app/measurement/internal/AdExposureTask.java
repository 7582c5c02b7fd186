/*
 * Callback that, when executed, tells the owner's service to end exposure of one ad unit, passing
 * the ad unit id fixed at construction and the inherited timestamp.
 */
package app.measurement.internal;

import android.os.RemoteException;

public final class AdExposureTask extends ActivityLifecycle.ActivityCallbackBase {
    public final String adUnitId;
    public final ActivityLifecycle owner;

    public AdExposureTask(ActivityLifecycle app, String str) {
        // The qualified super call is required because ActivityCallbackBase is an inner class of
        // ActivityLifecycle.
        app.super(true);
        this.owner = app;
        this.adUnitId = str;
    }

    @Override // app.measurement.internal.ActivityLifecycle.ActivityCallbackBase
    public void execute() throws RemoteException {
        this.owner.service.endAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
