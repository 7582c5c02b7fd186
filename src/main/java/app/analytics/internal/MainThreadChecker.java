/*
 * True only on the main Looper's thread; threads without a Looper yield false.
 */
package app.analytics.internal;

import android.os.Looper;

public final class MainThreadChecker {
    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }
}
