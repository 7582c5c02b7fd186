package app.analytics.internal;

import app.measurement.internal.AppMeasurementService;

/**
 * The measurement SDK's dynamite entry point as this copy's runnables reach it: the container
 * they act on (do__6), and the wrapper of an app's event interceptor (if__2).
 */
public final class AppMeasurementDynamiteService {
    public final AppContext do__6;

    public AppMeasurementDynamiteService(AppContext appContext) {
        this.do__6 = appContext;
    }

    /** Hands intercepted events to the app's handler. */
    public static final class if__2 implements AdMarker {
        public final AppMeasurementService do__6;
        public final AppMeasurementDynamiteService owner;

        public if__2(AppMeasurementDynamiteService owner, AppMeasurementService handler) {
            this.owner = owner;
            this.do__6 = handler;
        }
    }
}
