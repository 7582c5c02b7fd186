package app.resources.update;

import android.content.Context;

import app.providers.AppUpdateManager;
import app.providers.ContextHolder;
import app.providers.ProviderRegistry;

/**
 * Entry to the in-app update client: MeActivity and UpdateDialog get their update manager here.
 */
public final class AppUpdateUtils {
    private AppUpdateUtils() {
    }

    /** A manager bound to the application context, so no activity is kept by the service. */
    public static AppUpdateManager getUpdateManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new ProviderRegistry(new ContextHolder(applicationContext != null ? applicationContext : context)).flagsProvider.get();
    }
}
