/*
 * Runs as a queued engine task that passes a bundle of default event parameters to the measurement
 * service, unless the engine is disabled.
 */
package app.lib.services.measurement.sdk.internal;

import android.os.Bundle;
import android.os.RemoteException;

import app.measurement.internal.ActivityLifecycle;

/** Hands the default event parameters to the service. */
public final class SetDefaultParametersTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle owner;
    public final Bundle params;

    public SetDefaultParametersTask(ActivityLifecycle owner, Bundle params) {
        // Failures are reported; with no cancel hook, a skipped or failed call drops the
        // parameters.
        owner.super(true);
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void execute() throws RemoteException {
        owner.service.setDefaultEventParameters(params);
    }
}
