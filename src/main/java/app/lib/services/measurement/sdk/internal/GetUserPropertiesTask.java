/*
 * Runs as a queued engine task that asks the measurement service for user properties, filtered by
 * origin and name. The reply goes to the holder rather than being returned.
 */
package app.lib.services.measurement.sdk.internal;

import android.os.RemoteException;

import app.measurement.internal.ActivityLifecycle;

import com.google.android.gms.internal.measurement.zzbz;

/** Asks the service for the user properties; the holder gets null when the call fails. */
public final class GetUserPropertiesTask extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle owner;
    public final String origin;
    public final String name;
    public final boolean includeInternal;
    public final zzbz holder;

    public GetUserPropertiesTask(ActivityLifecycle owner, String origin, String name, boolean includeInternal, zzbz holder) {
        // owner.super ties the inner base class to this engine, so run() checks its disabled flag;
        // true lets a failure be reported.
        owner.super(true);
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.includeInternal = includeInternal;
        this.holder = holder;
    }

    @Override
    public void execute() throws RemoteException {
        owner.service.getUserProperties(origin, name, includeInternal, holder);
    }

    @Override
    public void cancel() {
        // cancel runs when the engine is disabled or execute throws, so the holder still gets an
        // answer, null.
        holder.zze(null);
    }
}
