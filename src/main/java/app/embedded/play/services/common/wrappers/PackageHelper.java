/*
 * Wraps a Context to answer package-manager queries. isInstantApp2 checks whether the caller of
 * the current binder transaction is an instant app. When the caller shares this process's uid it
 * checks the app itself, and on Android O and later it looks up the caller's package name. The two
 * lookup methods rethrow any exception, including checked ones such as NameNotFoundException,
 * without declaring it.
 */
package app.embedded.play.services.common.wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public boolean isInstantApp2() {
        // getCallingUid returns this process's uid when no incoming IPC is being served, so the
        // local app is checked.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }

        if (PlatformVersion.isAtLeastO()) {
            // getNameForUid can return null for an unknown uid, and that case yields false.
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            return nameForUid != null && context.getPackageManager().isInstantApp(nameForUid);
        }

        // PackageManager.isInstantApp(String) needs API 26, so earlier platforms answer false for
        // other callers.
        return false;
    }

    public ApplicationInfo getApplicationInfo2(String string, int i) {
        try {
            return context.getPackageManager().getApplicationInfo(string, i);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public PackageInfo getPackageInfo2(String string,int i) {
        try {
            return context.getPackageManager().getPackageInfo(string, i);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw to satisfy the compiler.
        throw (T) thrown;
    }
}
