/*
 * Defers a connection callback: when run, it passes the holder's impl and the captured
 * ComponentName to AppMeasurementImpl.handleServiceConnected.
 */
package app.analytics.internal;

import android.content.ComponentName;

public final class ServiceConnectRunnable2 implements Runnable {
    public final ComponentName componentName;
    public final ServiceHolder owner;

    public ServiceConnectRunnable2(ServiceHolder serviceHolder, ComponentName componentName2) {
        this.owner = serviceHolder;
        this.componentName = componentName2;
    }

    @Override
    public final void run() {
        AppMeasurementImpl.handleServiceConnected(this.owner.impl, this.componentName);
    }
}
