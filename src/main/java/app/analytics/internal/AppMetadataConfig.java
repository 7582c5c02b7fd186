/*
 * Reads configuration from two places: the app's manifest metadata bundle, and strings returned by
 * systemPropertyReader for a name plus a MetadataKey's key. Typed getters parse that string and
 * pass it through MetadataKey.convert, where null yields the key's fallback. Some results are
 * clamped to fixed ranges, and the lite flag is cached after its first read.
 */
package app.analytics.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.wrappers.Wrappers;
import app.analytics.sdk.core.internal.flags.FeatureGate;
import app.analytics.sdk.core.internal.flags.ScreenReportingFlags;

import support.checks.AppUtils;

import java.lang.reflect.InvocationTargetException;

public final class AppMetadataConfig extends ComponentDelegate {
    public Boolean cachedDisabledFlag;
    /**
     * Null until isMeasurementLite() first runs, then holds the metadata value, or false if the
     * key is absent.
     */
    public Boolean cachedLiteFlag;
    /**
     * Every typed getter reads through this reader, so replacing it changes where their values
     * come from.
     */
    public StringTransformer systemPropertyReader = NullStringTransformer.INSTANCE;

    public AppMetadataConfig(AppContext appContext) {
        super(appContext);
    }

    public static long getDefaultLong() {
        return MetadataKeys.DEFAULT_LONG.convert(null).longValue();
    }

    /**
     * Returns null, not an exception, in each failure case. A missing PackageManager or
     * ApplicationInfo is logged as a warning, an unknown package name as an error, and an absent
     * metaData bundle is not logged.
     */
    public final Bundle getMetadataBundle() {
        try {
            if (this.owner.context.getPackageManager() == null) {
                getAppLogger().warnLogger.log("Failed to load metadata: PackageManager is null");
                return null;
            }
            ApplicationInfo applicationInfo = Wrappers.packageManager(this.owner.context).getApplicationInfo(this.owner.context.getPackageName(), 128);
            if (applicationInfo == null) {
                getAppLogger().warnLogger.log("Failed to load metadata: ApplicationInfo is null");
                return null;
            }
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return null;
            }
            return bundle;
        } catch (PackageManager.NameNotFoundException e) {
            getAppLogger().errorLogger.log("Failed to load metadata: Package name not found", e);
            return null;
        }
    }

    /**
     * Three-way result: null when the bundle cannot be loaded or the key is absent, otherwise the
     * stored boolean. Callers choose what null means.
     */
    public final Boolean readMetadataBoolean(String str) {
        AppUtils.checkNotEmpty(str);
        Bundle metadataBundle = getMetadataBundle();
        if (metadataBundle == null) {
            getAppLogger().warnLogger.log("Failed to load metadata: Metadata bundle is null");
            return null;
        } else if (!metadataBundle.containsKey(str)) {
            return null;
        } else {
            return Boolean.valueOf(metadataBundle.getBoolean(str));
        }
    }

    public final int getSamplingPercent(String str) {
        // Clamps to the range 25 to 100. For example, 10 becomes 25, 150 becomes 100 and 60 stays
        // 60.
        return Math.max(Math.min(getInt(str, MetadataKeys.SAMPLING_PERCENT), 100), 25);
    }

    public final Boolean isAdCollectionEnabled() {
        Boolean readMetadataBoolean = readMetadataBoolean("google_analytics_adid_collection_enabled");
        // An absent key counts as enabled, so only an explicit false disables.
        return Boolean.valueOf(readMetadataBoolean == null || readMetadataBoolean.booleanValue());
    }

    public final Boolean isAutomaticScreenReportingEnabled() {
        // When either gate is off, the method returns true whatever the metadata says. False
        // results only when both gates pass and the metadata holds an explicit false.
        if (ScreenReportingFlags.isEnabled() && getBooleanDefault(MetadataKeys.AUTOMATIC_SCREEN_REPORTING)) {
            Boolean readMetadataBoolean = readMetadataBoolean("google_analytics_automatic_screen_reporting_enabled");
            if (readMetadataBoolean == null || readMetadataBoolean.booleanValue()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * A null name, an empty string from the reader, or an unparsable value such as "abc" all fall
     * back to convert(null). A parsed value still goes through convert, which may adjust it.
     */
    public final long getLong(String str, MetadataKey<Long> metadataKey) {
        if (str == null) {
            return metadataKey.convert(null).longValue();
        }
        String transform = this.systemPropertyReader.transform(str, metadataKey.key);
        if (TextUtils.isEmpty(transform)) {
            return metadataKey.convert(null).longValue();
        }
        try {
            return metadataKey.convert(Long.valueOf(Long.parseLong(transform))).longValue();
        } catch (NumberFormatException unused) {
            return metadataKey.convert(null).longValue();
        }
    }

    // Reads a system property through the hidden android.os.SystemProperties class, falling back to the default.
    public final String getSystemProperty(String str, String str2) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, str, str2);
        } catch (ClassNotFoundException e) {
            getAppLogger().errorLogger.log("Could not find SystemProperties class", e);
            return str2;
        } catch (NoSuchMethodException e2) {
            getAppLogger().errorLogger.log("Could not find SystemProperties.get() method", e2);
            return str2;
        } catch (IllegalAccessException e3) {
            getAppLogger().errorLogger.log("Could not access SystemProperties.get()", e3);
            return str2;
        } catch (InvocationTargetException e4) {
            getAppLogger().errorLogger.log("SystemProperties.get() threw an exception", e4);
            return str2;
        }
    }

    /**
     * Same fallback rules as getLong, with parsing done by Double.parseDouble.
     */
    public final double getDouble(String str, MetadataKey<Double> metadataKey) {
        if (str == null) {
            return metadataKey.convert(null).doubleValue();
        }
        String transform = this.systemPropertyReader.transform(str, metadataKey.key);
        if (TextUtils.isEmpty(transform)) {
            return metadataKey.convert(null).doubleValue();
        }
        try {
            return metadataKey.convert(Double.valueOf(Double.parseDouble(transform))).doubleValue();
        } catch (NumberFormatException unused) {
            return metadataKey.convert(null).doubleValue();
        }
    }

    public final int getIntSetting(String str) {
        return getInt(str, MetadataKeys.INT_DEFAULT);
    }

    public final boolean isEventSamplingEnabled(String str) {
        // Only the exact string "1" counts. "true" or "01" return false.
        return "1".equals(this.systemPropertyReader.transform(str, "measurement.event_sampling_enabled"));
    }

    public final boolean isMeasurementLite() {
        // The assignment inside the condition ensures the metadata is read at most once. An absent
        // key is cached as false, so later calls skip the bundle lookup.
        if (this.cachedLiteFlag == null && (this.cachedLiteFlag = readMetadataBoolean("app_measurement_lite")) == null) {
            this.cachedLiteFlag = false;
        }
        // True whenever the owner is not debuggable, even with the lite flag false.
        return this.cachedLiteFlag.booleanValue() || !this.owner.debuggable;
    }

    /**
     * Trace with both gates on: a version of 201500 or more gives 100; a lower version with
     * fallbackEnabled set to false also gives 100; a lower version with it null or true gives 25.
     * With either gate off the result is 25.
     */
    public final int getVersionBasedRate() {
        if (FeatureGate.isEnabled() && this.owner.config.getBoolean(null, MetadataKeys.VERSION_BASED_RATE)) {
            MetricsSource k = getMetrics();
            Boolean fallbackEnabled = k.owner.getAppMeasurement().fallbackEnabled;
            // Older versions stay at the low rate unless the fallback is explicitly disabled.
            boolean z = true;
            if (k.getVersion() >= 201500 || (fallbackEnabled != null && !fallbackEnabled.booleanValue())) {
                z = false;
            }
            if (!z) {
                return 100;
            }
            return 25;
        }
        return 25;
    }

    public final boolean getBoolean(String str, MetadataKey<Boolean> metadataKey) {
        if (str == null) {
            return metadataKey.convert(null).booleanValue();
        }
        String transform = this.systemPropertyReader.transform(str, metadataKey.key);
        if (TextUtils.isEmpty(transform)) {
            return metadataKey.convert(null).booleanValue();
        }
        // There is no try block here because Boolean.parseBoolean never throws. Any text other
        // than a case-insensitive "true" becomes false before convert.
        return metadataKey.convert(Boolean.valueOf(Boolean.parseBoolean(transform))).booleanValue();
    }

    public final boolean readBoolean(String str, MetadataKey<Boolean> metadataKey) {
        return getBoolean(str, metadataKey);
    }

    /**
     * Passing a null name skips the reader entirely and yields the key's fallback. isEnabled below
     * behaves the same way.
     */
    public final boolean getBooleanDefault(MetadataKey<Boolean> metadataKey) {
        return getBoolean(null, metadataKey);
    }

    public final boolean isEnabled(MetadataKey<Boolean> metadataKey) {
        return getBoolean(null, metadataKey);
    }

    public final boolean isDebugMode() {
        return isAutomaticScreenReportingEnabled();
    }

    public final int getMaxBatchSize(String str) {
        if (FeatureGate.isEnabled() && getBoolean(null, MetadataKeys.MAX_BATCH_SIZE_ENABLED)) {
            // Clamps to the range 500 to 2000, so 100 becomes 500 and 5000 becomes 2000. With the
            // gates off the result is fixed at 500.
            return Math.max(Math.min(getInt(str, MetadataKeys.MAX_BATCH_SIZE), 2000), 500);
        }
        return 500;
    }

    public final boolean isCollectionDeactivated() {
        Boolean readMetadataBoolean = readMetadataBoolean("firebase_analytics_collection_deactivated");
        // Only an explicit true deactivates collection; a missing bundle or key leaves it active.
        if (readMetadataBoolean == null || !readMetadataBoolean.booleanValue()) {
            return false;
        }
        return true;
    }

    public final int getInt(String str, MetadataKey<Integer> metadataKey) {
        if (str == null) {
            return metadataKey.convert(null).intValue();
        }
        String transform = this.systemPropertyReader.transform(str, metadataKey.key);
        if (TextUtils.isEmpty(transform)) {
            return metadataKey.convert(null).intValue();
        }
        try {
            // Values beyond int range, such as "3000000000", throw NumberFormatException and fall
            // back to the default, just as non-numeric text does.
            return metadataKey.convert(Integer.valueOf(Integer.parseInt(transform))).intValue();
        } catch (NumberFormatException unused) {
            return metadataKey.convert(null).intValue();
        }
    }
}
