/*
 * Gathers static helpers that mostly reach the application Context through context(): preferences
 * in one private file, toasts, dp conversion, a package check, fixed placeholder colours and
 * resources, login state from LoginView, network state and a URL-to-file-name hash. Many methods
 * are aliases of one another, such as the group that returns the stored "transform" flag. Helpers
 * that call context() need MyApplication.instance to be set already, since it is returned without
 * a check.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import app.login.LoginView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The app's shared helpers: preferences in "evneza.perf", toasts, sizes, placeholders, the
 * switches the init config sets, network state and file names.
 */
public class AppUtils {
    public static final String PREFS = "evneza.perf";

    /**
     * The application (MyApplication.instance, set when it starts).
     */
    public static Context context() {
        return com.evneza.freeplayer.MyApplication.instance;
    }

    public static SharedPreferences prefs() {
        // Each call looks the same file up by name; MODE_PRIVATE keeps it to this app.
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously and reports no failure, but a read right after
        // already sees the new value in memory.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void removePref(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void showToast(int resId) {
        // Toasts use the application context, so no activity is needed; like any Toast, the call
        // must come from a thread with a Looper, normally the main thread.
        Toast.makeText(context(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    public static void toastText(String text) {
        showToast(text);
    }

    /**
     * Shows the text an action returned; an empty result shows nothing.
     */
    public static void handleResult(String result) {
        // TextUtils.isEmpty treats null and the empty string alike, so neither shows a toast.
        if (!TextUtils.isEmpty(result)) {
            showToast(result);
        }
    }

    public static int dpToPx(float dp, Context ctx) {
        // applyDimension scales by display density, and Math.round rounds to the nearest pixel: at
        // density 2.0, 1.3 dp becomes 2.6 and returns 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }

    public static boolean isAppInstalled(Context ctx, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // exception is how absence is reported here.
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int placeholderColor() {
        return Color.LTGRAY;
    }

    public static int accentColor() {
        return Color.DKGRAY;
    }

    public static int placeholderDrawable() {
        return android.R.color.darker_gray;
    }

    public static int placeholderResId() {
        return android.R.color.darker_gray;
    }

    public static int getPlaceholderBackground() {
        return android.R.color.darker_gray;
    }

    public static int getDefaultAvatarResId() {
        return android.R.drawable.ic_menu_myplaces;
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static boolean isLoggedIn() {
        return LoginView.isLoggedIn();
    }

    public static boolean hasLoginSession() {
        return isLoggedIn();
    }

    /**
     * Signed in with a known profile.
     */
    public static boolean isAccountVerified() {
        // Checks for a current user object rather than asking LoginView.isLoggedIn.
        return LoginView.getCurrentUser() != null;
    }

    public static boolean hasDataAccess() {
        return isAccountVerified();
    }

    /**
     * The "transform" switch of the init config (InitConfigTask); off until a reply turns it on.
     * With it off the app shows only its plain player and fallback feeds.
     */
    public static boolean isEnabled() {
        // The flag is read from preferences on every call, defaulting to false, so all the aliases
        // below follow a rewritten value at once.
        return getBoolean("transform", false);
    }

    public static boolean isLocalSearch() {
        return isEnabled();
    }

    public static boolean canTrack() {
        return isEnabled();
    }

    public static boolean canShare() {
        return isEnabled();
    }

    public static boolean isPortraitSupported() {
        return isEnabled();
    }

    public static boolean isFeatureEnabled() {
        return isEnabled();
    }

    public static boolean shouldShowBadge() {
        return isEnabled();
    }

    public static boolean C() {
        return isEnabled();
    }

    /**
     * The login entry shows only with the switch on.
     */
    public static boolean isLoginVisible() {
        return isEnabled();
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both leave info null, and both give
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isConnected();
    }

    /**
     * A file name for a URL: the hex MD5 of the URL, so the same URL always maps to one file.
     */
    public static String urlToFileName(String url) {
        try {
            // The MD5 digest is 16 bytes; BigInteger with signum 1 reads them as non-negative, and
            // %032x pads with leading zeros, so the name is always 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If the digest fails, the name falls back to the decimal hashCode, which is shorter,
            // can collide between URLs and can carry a minus sign.
            return String.valueOf(url.hashCode());
        }
    }

    public static String getFileName(File file) {
        return file.getName();
    }
}
