/*
 * Wraps one long entry of the SharedPreferences behind a PreferenceStore. Reads are cached after
 * the first load, writes go through an editor and refresh the cache, and get and set only delegate
 * to getValue and setValue.
 */
package app.analytics.internal;

import android.content.SharedPreferences;

import support.checks.AppUtils;

public final class LongPreference {
    public final long defaultValue;
    public final String key;
    public boolean loaded;
    public final PreferenceStore store;
    public long value;

    public LongPreference(PreferenceStore measurementPrefs, String key, long defaultValue) {
        this.store = measurementPrefs;
        AppUtils.requireNonEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The first call reads the stored value, falling back to defaultValue when the key is absent.
     * Later calls return the cached field, so changes made to the preferences elsewhere are not
     * seen.
     */
    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final long get() {
        return getValue();
    }

    public final void set(long value) {
        setValue(value);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. The
     * cache is set here but loaded is not, so if set runs before any read, the next getValue
     * reloads from preferences that already hold the new value.
     */
    public final void setValue(long value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        this.value = value;
    }
}
