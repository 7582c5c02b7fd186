package app.analytics.internal;

import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * A sample of the warnings and errors logged in one period of timeout ms: their count and one of
 * them picked at random, kept in the measurement preferences.
 */
public final class HealthMonitorPreference {
    public final PreferenceStore prefs;
    public final String startKey;
    public final String longKey;
    public final String stringKey;
    public final long timeout;

    public HealthMonitorPreference(PreferenceStore prefs, String name, long timeout, EmptyHolder unused) {
        this.prefs = prefs;
        startKey = name + ":start";
        longKey = name + ":count";
        stringKey = name + ":value";
        this.timeout = timeout;
    }

    /** Starts a new period now. */
    public final void reset() {
        prefs.ensureInitialized();
        prefs.getPreferences().edit().remove(longKey).remove(stringKey)
                .putLong(startKey, System.currentTimeMillis()).apply();
    }

    /** Counts one message; each of the period's messages is equally likely to be the one kept. */
    public final void record(String message) {
        prefs.ensureInitialized();
        SharedPreferences preferences = prefs.getPreferences();
        if (preferences.getLong(startKey, 0L) == 0L) {
            reset();
        }
        long count = preferences.getLong(longKey, 0L) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        if (count == 1 || new SecureRandom().nextInt((int) Math.min(count, Integer.MAX_VALUE)) == 0) {
            editor.putString(stringKey, message == null ? "" : message);
        }
        editor.putLong(longKey, count).apply();
    }
}
