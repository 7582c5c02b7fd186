package app.analytics.internal;

import android.content.SharedPreferences;

import support.checks.AppUtils;

/**
 * Behaves as a normal Java bean property where the value of the property is
 * backed in an {@link SharedPreferences} instance by the specified key. The
 * first time the value is retrieved, the value is lazy-loaded.
 */
public final class PrefStringProperty {
    /**
     * The first read caches the stored string, or null when the key is absent. After that, reads
     * never return to the preferences.
     */
    public final PreferenceStore prefs;
    public final String key;

    public String value;
    public boolean loaded;

    public PrefStringProperty(PreferenceStore prefs, String key) {
        this.prefs = prefs;
        AppUtils.requireNonEmpty(key);
        this.key = key;
    }

    public String getValue() {
        if (!loaded) {
            loaded = true;
            value = prefs.getPreferences().getString(key, null);
        }
        return value;
    }

    public String get() {
        return getValue();
    }

    public void set(String value) {
        setValue(value);
    }

    public void setValue(String value) {
        final SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, and the cached value is updated at once.
        editor.apply();
        this.value = value;
    }
}
