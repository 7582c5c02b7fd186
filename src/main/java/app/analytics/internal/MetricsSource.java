/*
 * Checks the names and values of events, user properties and event parameters against the SDK's
 * rules, logs a warning for each refusal and returns an error code or a cleaned value. The name
 * checks run in a fixed order (characters, then reserved names, then length), so a name that
 * breaks several rules gets the code of the first. The bundle helpers copy parameters through
 * putParam, which maps each value onto a Bundle type. A lazily created SecureRandom and a counter
 * supply ids, and error events and results are handed to callers' listeners and receivers.
 */
package app.analytics.internal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.measurement.internal.BundleReceiver;

/**
 * The rules for names and values of events, user properties and parameters, with the error
 * codes the SDK reports for them, and small helpers around them.
 */
public final class MetricsSource extends AppComponent {
    /** Automatic events; the app's default parameters are not added to them. */
    public static final String[] excludedEventNames = {"_ab", "_e", "_err", "_f", "_s", "_v", "_vs", "_xa"};
    /**
     * These are checked before any reserved list, so a name with one of these prefixes is refused
     * even when an exempt list holds it.
     */
    public static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    /**
     * Null until getRandom first runs.
     */
    public SecureRandom random;
    /**
     * Zero means no id has been handed out yet; generateId seeds it once with a random
     * non-negative value.
     */
    public final AtomicLong ids = new AtomicLong();

    public MetricsSource(AppContext owner) {
        super(owner);
    }

    @Override
    public final boolean isDisabled() {
        return false;
    }

    /**
     * TextUtils.equals counts two nulls as equal and a null against a non-null as different; the
     * three methods below behave identically.
     */
    public static boolean safeEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equal(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Names the SDK logs itself start with "_". */
    public static boolean isInternalEvent(String name) {
        return !TextUtils.isEmpty(name) && name.startsWith("_");
    }

    public static MessageDigest getDigest() {
        try {
            // Returns null when the runtime lacks MD5, so callers must check the result.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Over max code points: cut with "..." when ellipsis, else null. */
    public static String truncate(String value, int max, boolean ellipsis) {
        // Length is counted in code points, so a surrogate pair counts as one and is never split;
        // with max 3, "abcdef" gives "abc..." with ellipsis and null without.
        if (value == null || value.codePointCount(0, value.length()) <= max) {
            return value;
        }
        return ellipsis ? value.substring(0, value.offsetByCodePoints(0, max)) + "..." : null;
    }

    public static ArrayList<Bundle> convertBundles(List<ConditionalProperty> properties) {
        ArrayList<Bundle> result = new ArrayList<>(properties.size());
        for (ConditionalProperty property : properties) {
            Bundle bundle = new Bundle();
            bundle.putString("app_id", property.name);
            bundle.putString("origin", property.origin);
            bundle.putLong("creation_timestamp", property.creationTimestamp);
            bundle.putString("name", property.value.name);
            support.checks.AppUtils.putValue(bundle, property.value.getValue());
            bundle.putBoolean("active", property.active);
            bundle.putString("trigger_event_name", property.triggerEventName);
            bundle.putLong("trigger_timeout", property.triggerTimeout);
            bundle.putLong("time_to_live", property.timeToLive);
            result.add(bundle);
        }
        return result;
    }

    public final SecureRandom getRandom() {
        if (random == null) {
            random = new SecureRandom();
        }
        return random;
    }

    /** Ids for screens: random start, then counting up. */
    public final long generateId() {
        // compareAndSet lets only one of several racing threads seed the counter, and the others
        // keep its start; the mask clears the sign bit so the start is not negative.
        if (ids.get() == 0L) {
            ids.compareAndSet(0L, getRandom().nextLong() & Long.MAX_VALUE);
        }
        return ids.incrementAndGet();
    }

    /** The Play services version, in thousands (e.g. 201500 for 20.15.00). */
    public final int getVersion() {
        try {
            // Integer division drops the last three digits, so versionCode 201516037 gives 201516;
            // the result is 0 when the package is not installed.
            return owner.context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Letters, digits and "_", starting with a letter. */
    public final boolean isValidName(String type, String name) {
        return isValidName(type, name, false);
    }

    /** The SDK's own names may also start with "_". */
    private boolean isValidName(String type, String name, boolean internal) {
        // Each rule that fails logs a warning naming the type, so the caller only needs the
        // boolean.
        if (TextUtils.isEmpty(name)) {
            getAppLogger().warnLogger.log("Name is required and can't be empty. Type", type);
            return false;
        }
        // Only internal names may begin with an underscore; a name with a leading digit fails
        // here.
        if (!Character.isLetter(name.codePointAt(0)) && !(internal && name.charAt(0) == '_')) {
            getAppLogger().warnLogger.log("Name must start with a letter. Type, name", type, name);
            return false;
        }
        // The first character is checked again here; "my-event" fails on the hyphen.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && !Character.isLetterOrDigit(c)) {
                getAppLogger().warnLogger.log("Name must consist of letters, digits or _ (underscores). Type, name", type, name);
                return false;
            }
        }
        return true;
    }

    /** False for a reserved prefix, or a reserved name that is not exempt. */
    public final boolean matchesRule(String type, String[] reserved, String[] exempt, String name) {
        // A null name is refused without a warning.
        if (name == null) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                getAppLogger().warnLogger.log("Name starts with reserved prefix. Type, name", type, name);
                return false;
            }
        }
        // A name is refused only when it is in reserved and not in exempt; with exempt null, every
        // reserved name is refused.
        if (reserved != null && Arrays.asList(reserved).contains(name)
                && (exempt == null || !Arrays.asList(exempt).contains(name))) {
            getAppLogger().warnLogger.log("Name is reserved. Type, name", type, name);
            return false;
        }
        return true;
    }

    public final boolean isWithinLength(String type, int max, String name) {
        // Counts code points like truncate; a name of exactly max passes, and null returns false
        // without a warning.
        if (name != null && name.codePointCount(0, name.length()) > max) {
            getAppLogger().warnLogger.log("Name is too long. Type, maximum supported length, name", type, max, name);
            return false;
        }
        return name != null;
    }

    /** 0 for a valid event name (the SDK's start with "_"), 2 for a bad one, 13 for a reserved one. */
    public final int checkEventName(String name, boolean useExemptions) {
        // The order of the rules fixes the code: bad characters give 2 before the reserved check,
        // while a 41-character name passes the first two rules and then gets 2 from the length
        // check.
        if (!isValidName("event", name, true)) {
            return 2;
        }
        // Exemptions apply only when useExemptions is set; reserved prefixes are refused either
        // way.
        if (!matchesRule("event", EventNames.RESERVED, useExemptions ? EventNames.EXEMPT : null, name)) {
            return 13;
        }
        return isWithinLength("event", 40, name) ? 0 : 2;
    }

    /** 0 for a valid user property name, 6 for a bad one, 15 for a reserved one. */
    public final int checkName(String name) {
        // Without the internal flag, a name such as "_x" gets 6 here rather than 15.
        if (!isValidName("user property", name)) {
            return 6;
        }
        if (!matchesRule("user property", UserPropertyNames.RESERVED, null, name)) {
            return 15;
        }
        return isWithinLength("user property", 24, name) ? 0 : 6;
    }

    /** 0, or 7 for a text value over 100 characters. */
    public final int checkValue(String name, Object value) {
        // Only text is measured, in code points; numbers and other types pass with 0.
        if (value instanceof CharSequence && String.valueOf(value).codePointCount(0, String.valueOf(value).length()) > 100) {
            return 7;
        }
        return 0;
    }

    /** Whole numbers become Long, decimals Double, booleans 1 or 0, text is cut to 100; else null. */
    public final Object normalizeValue(String name, Object value) {
        // Long and Double come back as they are; Integer 5 becomes 5L, Float 1.5f becomes 1.5,
        // true becomes 1L, and a 101-character string comes back as its first 100 code points plus
        // "...".
        if (value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return truncate(String.valueOf(value), 100, true);
        }
        // Any other type, such as a Bundle or an array, gives null.
        return null;
    }

    /** A copy without null values. */
    public final Bundle normalizeBundle(Bundle params) {
        Bundle result = new Bundle();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // A null value is dropped with a warning instead of being copied.
            if (value == null) {
                getAppLogger().warnLogger.log("Param value can't be null", key);
            } else {
                // Values are not normalized on this path, so a Boolean, for example, is stored by
                // putParam as the text "true".
                putParam(result, key, value);
            }
        }
        return result;
    }

    private static void putParam(Bundle bundle, String key, Object value) {
        // The Integer branch widens to long so readers using getLong find it; a type not listed is
        // stored as its String.valueOf text.
        if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof ArrayList) {
            bundle.putParcelableArrayList(key, (ArrayList) value);
        } else if (value instanceof Integer) {
            bundle.putLong(key, (Integer) value);
        } else {
            bundle.putString(key, String.valueOf(value));
        }
    }

    /** Adds the app's default parameters the event does not set itself. */
    public final void mergeDefaultParams(Bundle params, Bundle defaults) {
        if (defaults == null) {
            return;
        }
        for (String key : defaults.keySet()) {
            // Keys the event already has win over the defaults; null defaults leave params
            // unchanged.
            if (!params.containsKey(key)) {
                putParam(params, key, defaults.get(key));
            }
        }
    }

    public final void addEngagementTime(Bundle params, long engagementTime) {
        // getLong yields 0 for a missing key, so the first call sets _et to the engagement time;
        // adding 100 and then 50 leaves 150.
        params.putLong("_et", params.getLong("_et") + engagementTime);
    }

    /**
     * The parameters an event may carry: valid names of at most 40 characters (the keys in
     * reserved pass as they are), text cut to 100 characters, at most 25 of the app's own.
     */
    public final Bundle sanitizeParams(String appId, String name, Bundle params, List<String> reserved, boolean validate) {
        Bundle result = new Bundle();
        int count = 0;
        for (String key : new ArrayList<>(params.keySet())) {
            Object value = params.get(key);
            // A key listed in reserved skips both name checks, and with validate false no key is
            // checked at all.
            if (validate && (reserved == null || !reserved.contains(key))
                    && (!isValidName("event param", key) || !isWithinLength("event param", 40, key))) {
                continue;
            }
            // Keys starting with "_" are not counted; every other key that got past validation
            // counts, even one whose value is null, so 27 app keys keep the first 25 in key-set
            // order and drop two.
            if (!isInternalEvent(key) && ++count > 25) {
                getAppLogger().warnLogger.log("Event can't contain more than 25 params. event, param", name, key);
                continue;
            }
            if (value instanceof CharSequence) {
                value = truncate(String.valueOf(value), 100, true);
            }
            if (value != null) {
                putParam(result, key, value);
            }
        }
        return result;
    }

    /** An error event ("_err") for a name or value that was refused. */
    public final void reportError(EventListener listener, int error, String key, String value, int length) {
        reportEventError(listener, null, error, key, value, length);
    }

    public final void reportEventError(EventListener listener, String appId, int error, String key, String value, int length) {
        Bundle params = new Bundle();
        // _err carries the error code; the offending key, its value and its length under _el are
        // added only when a key is given.
        params.putLong("_err", error);
        if (!TextUtils.isEmpty(key)) {
            params.putString(key, value);
            params.putLong("_el", length);
        }
        // appId may be null, which is what reportError passes.
        listener.onEvent(appId, params);
    }

    public final EventRecord createEventRecord(String appId, String name, Bundle params, String origin, long timestamp, boolean checkName, boolean checkParams) {
        if (TextUtils.isEmpty(name)) {
            // An empty name gives null rather than a record, as does an invalid name when
            // checkName is set.
            return null;
        }
        // No exemptions are used here, so any reserved event name is refused.
        if (checkName && checkEventName(name, false) != 0) {
            getAppLogger().errorLogger.log("Invalid conditional property event name", name);
            return null;
        }
        // The parameters are copied into a new Bundle so that putting _o and sanitizing leave the
        // caller's bundle unchanged.
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        copy.putString("_o", origin);
        // Without checkParams the copy is wrapped as it is, neither validated nor counted.
        return new EventRecord(name, new ExtraBundle(checkParams ? sanitizeParams(appId, name, copy, null, true) : copy), origin, timestamp);
    }

    /** Answers a caller's receiver with a string under "r". */
    public final void sendString(BundleReceiver receiver, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        // Both senders wrap their value under "r" and share the error handling of sendBundle.
        sendBundle(receiver, bundle);
    }

    public final void deliverBundle(BundleReceiver receiver, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", value);
        sendBundle(receiver, bundle);
    }

    public final void sendBundle(BundleReceiver receiver, Bundle bundle) {
        try {
            receiver.receiveBundle(bundle);
        } catch (Exception e) {
            // Any exception from the receiver is logged and swallowed, so it never reaches the
            // caller.
            getAppLogger().warnLogger.log("Error returning value to wrapper", e);
        }
    }
}
