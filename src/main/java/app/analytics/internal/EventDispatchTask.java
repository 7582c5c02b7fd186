package app.analytics.internal;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.measurement.internal.MeasurementContext;

public final class EventDispatchTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final MeasurementContext event;

    public EventDispatchTask(AppMeasurementDynamiteService service, MeasurementContext event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public final void run() {
        this.service.do__6.getResponder().sendString(this.event, this.service.do__6.getPackageName());
    }
}
