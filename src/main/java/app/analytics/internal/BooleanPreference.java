/*
 * Keeps one boolean preference with an in-memory copy: get reads the store at most once, and set
 * writes the store and the copy together so later reads skip the store.
 */
package app.analytics.internal;

import support.checks.AppUtils;

/**
 * Boolean stored in the measurement preferences under key and cached after the first read.
 */
public final class BooleanPreference {
    public final PreferenceStore store;
    public final String key;
    public final boolean defaultValue;
    public boolean loaded;
    public boolean value;

    public BooleanPreference(PreferenceStore store, String key, boolean defaultValue) {
        this.store = store;
        this.key = AppUtils.checkNotEmpty(key);
        this.defaultValue = defaultValue;
    }

    public final boolean get() {
        // The first call loads the stored value, or defaultValue when the key is absent.
        if (!loaded) {
            loaded = true;
            value = store.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    public final void set(boolean value) {
        // apply queues the write, but the cached copy changes at once, so get returns the new
        // value immediately.
        store.getPreferences().edit().putBoolean(key, value).apply();
        this.value = value;
        loaded = true;
    }
}
