/*
 * A queued lifecycle callback that, when executed, asks the owner's current service to clear a
 * conditional user property.
 */
package app.measurement.internal;

import android.os.RemoteException;

import android.os.Bundle;

public final class ClearConditionalPropertyTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle owner;
    public final String origin;
    public final String name;
    public final Bundle extras;

    /**
     * Arguments land in differently named fields: type becomes origin, tag becomes name, and the
     * Bundle named origin becomes extras.
     */
    public ClearConditionalPropertyTask(ActivityLifecycle lifecycle, String type, String tag, Bundle origin) {
        lifecycle.super(true);
        this.owner = lifecycle;
        this.origin = type;
        this.name = tag;
        this.extras = origin;
    }

    @Override
    public final void execute() throws RemoteException {
        // owner.service is read when the task runs, not when it is built.
        this.owner.service.clearConditionalUserProperty(this.origin, this.name, this.extras);
    }
}
