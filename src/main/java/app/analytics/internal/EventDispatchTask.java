/*
 * Runnable that passes its BundleReceiver, together with the package name of the do__6 object's
 * context, to that object's metrics source through sendString.
 */
package app.analytics.internal;


import app.measurement.internal.BundleReceiver;

public final class EventDispatchTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final BundleReceiver event;

    public EventDispatchTask(AppMeasurementDynamiteService service, BundleReceiver event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public final void run() {
        this.service.do__6.getMetricsSource().sendString(this.event, this.service.do__6.context.getPackageName());
    }
}
