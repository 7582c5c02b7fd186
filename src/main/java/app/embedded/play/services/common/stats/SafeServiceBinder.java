/*
 * Binds to a service unless its target package is in the stopped state. A lazily created singleton
 * is built with double-checked locking on a shared lock object. bindServiceSafely reads the
 * intent's explicit component and looks up that package's application flags through the shared
 * PackageHelper. It refuses when the flag is set and otherwise defers to Context.bindService.
 */
package app.embedded.play.services.common.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import app.embedded.play.services.common.wrappers.PackageHelper;
import app.embedded.play.services.common.wrappers.PackageHelperHolder;

import java.util.Collections;
import java.util.List;

public class SafeServiceBinder {
    public static final Object instanceLock =  new Object();
    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees a fully built
     * instance.
     */
    public static volatile SafeServiceBinder sInstance;

    public static SafeServiceBinder getInstance() {
        if (sInstance == null) {
            synchronized (instanceLock) {
                // Checked again under the lock, since another thread may have created it between
                // the first check and taking the lock.
                if (sInstance == null) {
                    sInstance = new SafeServiceBinder();
                }
            }
        }
        return sInstance;
    }

    public SafeServiceBinder() {
        List<String> EMPTY_LIST = Collections.emptyList();
    }

    public final boolean bindServiceSafely(
        Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        // An intent without an explicit component skips the package check and goes straight to
        // bindService.
        ComponentName componentName = intent.getComponent();
        boolean isAppIntruction = false;

        if (componentName != null) {
            String packageName = componentName.getPackageName();
            boolean equals = "com.google.android.gms".equals(packageName) | false;

            try {
                PackageHelper helper = PackageHelperHolder.getHelper(context);
                // 0x200000 marks a package in the stopped state; such a package is not bound
                isAppIntruction = (helper.context.getPackageManager().getApplicationInfo(packageName, 0).flags & 0x200000) != 0;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // An unknown package leaves the flag false, so binding is still attempted and bindService
        // reports the outcome.
        if (isAppIntruction) {
            return false;
        }

        return context.bindService(intent, serviceConnection, i);
    }
}
