/*
 * Writes the app's log lines under one tag; log and d both log at debug level, and String.valueOf
 * turns a null message into "null".
 */
package app.crypto;

import android.util.Log;

/**
 * The app's log lines, all under one tag.
 */
public class DebugLog {
    public static final String TAG = "FreePlayer";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
