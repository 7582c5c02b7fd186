/*
 * Persists a small Bundle as a JSON string: get parses it once into a cached Bundle, and set
 * serializes a copy and replaces both the stored string and the cache. Only String, Long and
 * Double values round-trip; each is written as a string and parsed back by its type tag.
 */
package app.analytics.internal;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.checks.AppUtils;

/**
 * Bundle of string, long and double values stored in the measurement preferences under key, as a
 * JSON array of {n: name, v: value, t: type}.
 */
public final class BundlePreference {
    public final PreferenceStore store;
    public final String key;
    public boolean loaded;
    public Bundle value;

    public BundlePreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = AppUtils.checkNotEmpty(key);
    }

    public final Bundle get() {
        // Parsing happens once; after a failure loaded stays true, so the stored string is not
        // reread until set replaces it.
        if (!loaded) {
            loaded = true;
            value = new Bundle();
            String json = store.getPreferences().getString(key, null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String name = item.getString("n");
                        String type = item.getString("t");
                        if ("s".equals(type)) {
                            value.putString(name, item.getString("v"));
                        } else if ("l".equals(type)) {
                            value.putLong(name, Long.parseLong(item.getString("v")));
                        } else if ("d".equals(type)) {
                            value.putDouble(name, Double.parseDouble(item.getString("v")));
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Entries parsed before the error stay in the returned bundle.
                    store.getAppLogger().errorLogger.log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
        }
        return value;
    }

    /** A null or empty bundle removes the stored value. */
    public final void set(Bundle bundle) {
        // Copying keeps later changes to the caller's bundle out of the cache.
        Bundle copy = bundle == null ? new Bundle() : new Bundle(bundle);
        JSONArray array = new JSONArray();
        for (String name : copy.keySet()) {
            Object item = copy.get(name);
            // An Integer or Boolean gets no tag and is left out of the JSON, though it stays in
            // the cached copy.
            String type = item instanceof String ? "s" : item instanceof Long ? "l" : item instanceof Double ? "d" : null;
            if (type == null) {
                store.getAppLogger().errorLogger.log("Cannot serialize bundle value to SharedPreferences. Type", item == null ? null : item.getClass());
                continue;
            }
            try {
                array.put(new JSONObject().put("n", name).put("v", String.valueOf(item)).put("t", type));
            } catch (JSONException e) {
                store.getAppLogger().errorLogger.log("Cannot serialize bundle value to SharedPreferences", e);
            }
        }
        // The choice is made on copy, not array, so a bundle holding only untagged values stores
        // "[]".
        if (copy.isEmpty()) {
            store.getPreferences().edit().remove(key).apply();
        } else {
            store.getPreferences().edit().putString(key, array.toString()).apply();
        }
        value = copy;
        loaded = true;
    }
}
