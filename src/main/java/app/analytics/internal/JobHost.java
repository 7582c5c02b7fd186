/*
 * Answers binds for the measurement host service: only the START action gets a binder, an
 * AdController over the shared UploadController; a null or other intent is logged and answered
 * with null.
 */
package app.analytics.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * What the measurement service does for its host service: the binder for
 * "com.google.android.gms.measurement.START".
 */
public final class JobHost {
    public final Context service;

    public JobHost(Context service) {
        this.service = service;
    }

    public final IBinder onBind(Intent intent) {
        AppLogger logger = AppContext.getInstance(service, null, null).getAppLogger();
        if (intent == null) {
            logger.errorLogger.log("onBind called with null intent");
            return null;
        }
        if ("com.google.android.gms.measurement.START".equals(intent.getAction())) {
            // A new AdController is made for each such bind.
            return new AdController(UploadController.getInstance(service), null);
        }
        logger.warnLogger.log("onBind received unknown action", intent.getAction());
        return null;
    }
}
