/*
 * Holds the binding to the in-app measurement service. bind starts a connection and
 * onServiceConnected turns the returned binder into an IMeasurementService, handing it to the
 * worker thread through ServiceBindTask. Disconnects and dead bindings are likewise passed on as
 * worker tasks. The volatile connecting flag is the shared state that stops a second bind while
 * one is pending.
 */
package app.analytics.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The connection to the measurement service the app registers (AnalyticsService). The binder is
 * handed to the worker thread, which takes it into use.
 */
public final class ServiceHolder implements ServiceConnection {
    public final AppMeasurementImpl impl;
    /**
     * Set under the lock in bind; cleared here when binding or the interface lookup fails.
     */
    public volatile boolean connecting;

    public ServiceHolder(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public final void bind() {
        impl.ensureInitialized();
        Context context = impl.getContext();
        // The lock makes the check and set of connecting one step, so two threads calling bind
        // together start at most one binding.
        synchronized (this) {
            if (connecting) {
                impl.getAppLogger().verboseLogger.log("Connection attempt already in progress");
                return;
            }
            connecting = true;
            Intent intent = new Intent("com.google.android.gms.measurement.START")
                    .setComponent(new ComponentName(context, AnalyticsService.class));
            // If bindService returns false no callback will arrive, so the flag must be cleared
            // here or every later bind would be refused.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                connecting = false;
                impl.getAppLogger().errorLogger.log("Unable to bind to the measurement service");
            }
        }
    }

    /**
     * unbindService throws IllegalArgumentException when this connection is not bound, so
     * unbinding twice or before binding is harmless.
     */
    public final void unbind() {
        try {
            impl.getContext().unbindService(this);
        } catch (IllegalArgumentException e) {
            // Not bound.
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        IMeasurementService service = null;
        try {
            // Only a binder whose descriptor matches is accepted; a local interface of the right
            // type is used directly, otherwise a proxy is built on the binder.
            if (binder != null && MeasurementServiceProxy.DESCRIPTOR.equals(binder.getInterfaceDescriptor())) {
                IInterface local = binder.queryLocalInterface(MeasurementServiceProxy.DESCRIPTOR);
                service = local instanceof IMeasurementService ? (IMeasurementService) local : new MeasurementServiceProxy(binder);
            }
        } catch (RemoteException e) {
            impl.getAppLogger().errorLogger.log("Service connect failed to get IMeasurementService", e);
        }
        // Without a usable interface the flag is cleared and the binding dropped, so a later bind
        // can try again.
        if (service == null) {
            connecting = false;
            impl.getAppLogger().errorLogger.log("Got no IMeasurementService from", name);
            unbind();
            return;
        }
        impl.getAppService().execute(new ServiceBindTask(this, service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        impl.getAppLogger().verboseLogger.log("Service disconnected");
        impl.getAppService().execute(new ServiceConnectRunnable2(this, name));
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        // The binding is dropped before the reset task is queued.
        unbind();
        impl.getAppService().execute(new SessionResetTask(this));
    }
}
