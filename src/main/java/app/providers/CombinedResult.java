/*
 * Client state for the Play Store's app-update service. The constructor records the package name
 * and context. Only when the com.android.vending package is installed does it build a
 * ServiceConnector; that connector binds with the BIND_UPDATE_SERVICE intent and turns binders
 * into AppUpdateService through AppUpdateServiceStub.asInterface. buildRequest assembles the
 * Bundle sent with an update-info request.
 */
package app.providers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.play.core.common.PlayCoreVersion;

import app.remote.protocol.AppUpdateService;
import app.remote.protocol.AppUpdateServiceStub;
import app.remote.protocol.CallbackName;
import app.remote.protocol.ServiceConnector;

/**
 * Client of the Play Store's update service, bound on demand through service. service stays null
 * when the Play Store is not installed, and requests then fail at once.
 */
public final class CombinedResult {
    /**
     * One shared logger: the connector is given it, and buildRequest logs through it.
     */
    public static final CallbackName logger = new CallbackName("AppUpdateService");

    public final ServiceConnector<AppUpdateService> service;
    public final String packageName;
    public final Context context;
    public final StorageSizeCalculator storage;

    public CombinedResult(Context context, StorageSizeCalculator storage) {
        this.packageName = context.getPackageName();
        this.context = context;
        this.storage = storage;
        // setPackage pins the intent to the Play Store package, so the bind resolves only against
        // that app's service.
        Intent intent = new Intent("com.google.android.play.core.install.BIND_UPDATE_SERVICE").setPackage("com.android.vending");
        this.service = hasPlayStore(context)
                ? new ServiceConnector<>(context, logger, "AppUpdateService", intent, AppUpdateServiceStub::asInterface)
                : null;
    }

    /**
     * Only NameNotFoundException, thrown when the package is absent, becomes false; other
     * exceptions propagate to the constructor.
     */
    public static boolean hasPlayStore(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The update-info request: the library's version keys, the package and its version code. */
    public static Bundle buildRequest(CombinedResult manager, String packageName) {
        Bundle request = PlayCoreVersion.b("app_update");
        // A fixed library version code is sent with every request.
        request.putInt("playcore.version.code", 10900);
        request.putString("package.name", packageName);
        try {
            // The version code is read for manager.packageName, not the packageName argument. If
            // that package can't be found, the key is left out and the request is still returned,
            // after an error-level (priority 6) log.
            request.putInt("app.version.code", manager.context.getPackageManager().getPackageInfo(manager.packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.log(6, "The current version of the app could not be retrieved", new Object[0]);
        }
        return request;
    }
}
