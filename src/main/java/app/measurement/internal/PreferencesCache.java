/*
 * Reads flag values from SharedPreferences through a per-instance snapshot: getFlag loads
 * prefs.getAll once under lock and serves later lookups from that map. A static instances map,
 * guarded by the class monitor, holds shared caches, and unregisterAll detaches each listener from
 * its preferences before emptying the map.
 */
package app.measurement.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.StrictMode;
import androidx.collection.ArrayMap;
import java.util.Map;

public final class PreferencesCache implements GservicesReader {
    public static final Map<String, PreferencesCache> instances = new ArrayMap<>();
    public volatile Map<String, ?> cache;
    public Object lock;
    public SharedPreferences prefs;
    public SharedPreferences.OnSharedPreferenceChangeListener listener;

    public static PreferencesCache getInstance(Context context) {
        // Calls made on the main looper's thread are rejected by throwing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw null;
        }
        synchronized (PreferencesCache.class) {
            PreferencesCache cache = instances.get(null);
            if (cache != null) {
                return cache;
            }
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
    }

    /**
     * A static synchronized method uses the same class monitor as the block in getInstance, so
     * clearing cannot interleave with a lookup.
     */
    public static synchronized void unregisterAll() {
        for (PreferencesCache cache : instances.values()) {
            cache.prefs.unregisterOnSharedPreferenceChangeListener(cache.listener);
        }
        instances.clear();
    }

    @Override
    public final Object getFlag(String name) {
        Map cache = this.cache;
        // Double-checked load: the volatile field is read once without locking, so after the first
        // load readers never take lock; lock must be non-null by then.
        if (cache == null) {
            synchronized (this.lock) {
                cache = this.cache;
                if (cache == null) {
                    // Disk reads are allowed only around getAll, and the previous thread policy is
                    // restored in finally even if getAll throws.
                    StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        cache = this.prefs.getAll();
                        this.cache = cache;
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                }
            }
        }
        return cache != null ? cache.get(name) : null;
    }
}
