package app.analytics.internal;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The install referrer of the Play Store: reached through its referrer service, when the device
 * has one.
 */
public final class ServiceManager extends ComponentDelegate {
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    public ServiceManager(AppContext owner) {
        super(owner);
    }

    /** Looks up the referrer service for packageName; without a Play Store nothing is read. */
    public final void startService(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            getAppLogger().warnLogger.log("Install Referrer Reporter was called with invalid app package name");
            return;
        }
        ensureInitialized();
        Intent intent = new Intent(ACTION).setPackage("com.android.vending");
        List<ResolveInfo> services = owner.context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            getAppLogger().verboseLogger.log("Play Service for fetching Install Referrer is unavailable on device");
            return;
        }
        getAppLogger().verboseLogger.log("Install Referrer Service found for", packageName);
    }
}
