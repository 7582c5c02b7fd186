package app.analytics.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The measurement service of the analytics copy, registered in the app's manifest; its clients
 * bind it with the action "com.google.android.gms.measurement.START".
 */
public final class AnalyticsService extends Service {
    public JobHost host;

    @Override
    public void onCreate() {
        super.onCreate();
        host = new JobHost(this);
        AppContext.getInstance(this, null, null).getAppLogger().verboseLogger.log("Local AppMeasurementService is starting up");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return host.onBind(intent);
    }
}
