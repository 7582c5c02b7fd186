package common.meta;

import app.util.AppUtils;

/**
 * Values the start-up helpers find out (advertising id, install referrer), kept in the app's
 * preferences where AppUtils.getString reads them; and the sign-in state.
 */
public class PackMetadata {
    public static void put(String key, String value) {
        AppUtils.putString(key, value);
    }

    public static void log(String tag, String msg) {
        AppUtils.logVerbose(tag, msg);
    }

    public static boolean isSignedIn() {
        return AppUtils.isLoggedIn();
    }
}
