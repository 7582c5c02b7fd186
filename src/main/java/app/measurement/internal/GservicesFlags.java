/*
 * Looks up string flags from a settings content provider and caches every answer, absent ones
 * included, in static maps guarded by the class lock. Each lookup first resets the caches on first
 * use, or when invalidated has been set; first use also registers a SettingsObserver. It then
 * answers from flagCache, bulk-loads all keys under the configured prefixes when the key starts
 * with one, or otherwise queries the single key outside the lock. Each reset swaps cacheToken, and
 * storeIfCurrent writes only while the token read before the query still matches, so an answer
 * fetched across a reset is never cached.
 */
package app.measurement.internal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class GservicesFlags {
    /**
     * Maps each looked-up key to its value. A key mapped to null means the provider had no row, so
     * containsKey, not get, decides a hit.
     */
    public static HashMap<String, String> flagCache;
    /**
     * True once the prefix bulk load has filled flagCache since the last reset; each reset sets it
     * back to false.
     */
    public static boolean cacheComplete;
    /**
     * Empty by default, so the prefix branch in getFlag is skipped and every miss goes to the
     * single-key query until this array is replaced.
     */
    public static String[] prefixes = new String[0];
    /**
     * Identifies the current cache generation. A new Object is made on each reset and compared
     * with == in storeIfCurrent.
     */
    public static Object cacheToken;
    public static final Uri gservicesUri = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri gservicesPrefixUri = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    public static final Pattern truePattern = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern falsePattern = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
    /**
     * When set, the next getFlag clears all caches; getAndSet(false) consumes it, so one
     * invalidation causes one reset.
     */
    public static final AtomicBoolean invalidated = new AtomicBoolean();
    /**
     * Typed value caches cleared together with flagCache; no method in this class fills them.
     */
    public static final HashMap<String, Boolean> booleanValues = new HashMap<>();
    public static final HashMap<String, Integer> intValues = new HashMap<>();
    public static final HashMap<String, Long> longValues = new HashMap<>();
    public static final HashMap<String, Float> floatValues = new HashMap<>();

    public static String getFlag(ContentResolver resolver, String key) {
        Object token;
        synchronized (GservicesFlags.class) {
            if (flagCache == null) {
                invalidated.set(false);
                flagCache = new HashMap<>();
                cacheToken = new Object();
                cacheComplete = false;
                // Registered once, on first use, for the gservices URI and its descendants.
                resolver.registerContentObserver(gservicesUri, true, new SettingsObserver());
            } else if (invalidated.getAndSet(false)) {
                flagCache.clear();
                booleanValues.clear();
                intValues.clear();
                longValues.clear();
                floatValues.clear();
                cacheToken = new Object();
                cacheComplete = false;
            }
            // Read under the lock so the unlocked query below can tell whether a reset happened in
            // the meantime.
            token = cacheToken;
            if (flagCache.containsKey(key)) {
                String value = flagCache.get(key);
                return value != null ? value : null;
            }
            for (String prefix : prefixes) {
                if (key.startsWith(prefix)) {
                    // The bulk load runs if the prefix load has not completed since the last
                    // reset, or if the cache is empty. All prefixes go in as selection arguments,
                    // and each row's columns 0 and 1 become a key and a value.
                    if (!cacheComplete || flagCache.isEmpty()) {
                        String[] prefixList = prefixes;
                        HashMap<String, String> cache = flagCache;
                        Cursor queryResolver = resolver.query(gservicesPrefixUri, null, null, prefixList, null);
                        TreeMap<String, String> treeMap = new TreeMap<>();

                        if (queryResolver != null) {
                            try {
                                while (queryResolver.moveToNext()) {
                                    treeMap.put(queryResolver.getString(0), queryResolver.getString(1));
                                }
                            } finally {
                                queryResolver.close();
                            }
                        }
                        // Rows are merged while the lock is still held, so the bulk load cannot
                        // interleave with a reset.
                        cache.putAll(treeMap);

                        cacheComplete = true;
                        if (flagCache.containsKey(key)) {
                            String cachedValue = flagCache.get(key);
                            return cachedValue != null ? cachedValue : null;

                        }
                    }
                    // A key under a prefix that the bulk load did not return is answered with null
                    // without a single-key query.
                    return null;
                }
            }
        }

        // Runs outside the lock, so other lookups are not blocked while the provider answers. A
        // null cursor returns null and caches nothing.
        Cursor query = resolver.query(gservicesUri, null, null, new String[]{key}, null);
        if (query == null) {
            if (query != null) {
                query.close();
            }
            return null;

        }
        try {
            // No row: null is cached, so later lookups of the missing key skip the provider.
            if (!query.moveToFirst()) {
                storeIfCurrent(token, key, null);
                return (String) null;

            }
            String string = query.getString(1);
            if (string != null && string.equals((Object) null)) {
                string = null;
            }
            // Column 1 holds the value. It is cached only if no reset happened after token was
            // read.
            storeIfCurrent(token, key, string);
            return string != null ? string : null;
        } finally {
            query.close();
        }
    }

    /**
     * Drops the write when token is stale, for example when invalidated was set and another call
     * reset the caches between this lookup reading cacheToken and its query finishing.
     */
    public static void storeIfCurrent(Object token, String key, String value) {
        synchronized (GservicesFlags.class) {
            if (token == cacheToken) {
                flagCache.put(key, value);
            }
        }
    }
}
