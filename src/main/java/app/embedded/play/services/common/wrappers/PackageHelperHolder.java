/*
 * Keeps one PackageHelper per process, created on the first request. It wraps the application
 * context when one exists, so the cached helper does not keep a short-lived context such as an
 * Activity alive.
 */
package app.embedded.play.services.common.wrappers;

import android.content.Context;

public class PackageHelperHolder {
    public static PackageHelperHolder sInstance = new PackageHelperHolder();
    public PackageHelper helper = null;

    public static PackageHelper getHelper(Context context) {
        PackageHelperHolder packageHelperHolder = sInstance;
        // Creation and reads both happen under the holder's lock, so concurrent first callers all
        // get the same helper.
        synchronized (packageHelperHolder) {
            if (packageHelperHolder.helper == null) {
                Context applicationContext = context.getApplicationContext();
                // When no application context is available, the passed context is kept instead.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                packageHelperHolder.helper = new PackageHelper(applicationContext);
            }
            return packageHelperHolder.helper;
        }
    }

}
