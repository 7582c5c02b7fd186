/*
 * Declares each setting key with its value type and default; a setting is read through
 * MetadataKey.convert, which falls back to the default declared here when it is given no value.
 */
package app.analytics.internal;

/**
 * The settings of the analytics copy with their defaults; a per-app override comes through
 * AppMetadataConfig.systemPropertyReader.
 */
public final class MetadataKeys {
    /**
     * The private constructor keeps the class from being instantiated elsewhere.
     */
    private MetadataKeys() {
    }

    /**
     * Each default decides the behavior wherever no override exists, so changing a value here
     * changes the behavior of every caller without one.
     */
    public static final MetadataKey<Boolean> AUTOMATIC_SCREEN_REPORTING = bool("measurement.service.automatic_screen_reporting", true);
    public static final MetadataKey<Boolean> ENGAGEMENT_CONSENT = bool("measurement.client.engagement_without_background_flag", false);
    public static final MetadataKey<Boolean> RESET_ON_CANCEL = bool("measurement.client.clear_background_flag_on_resume", true);
    public static final MetadataKey<Boolean> VERSION_BASED_RATE = bool("measurement.service.version_based_sampling", false);
    public static final MetadataKey<Boolean> MAX_BATCH_SIZE_ENABLED = bool("measurement.service.max_batch_size_enabled", false);
    public static final MetadataKey<Boolean> ADID_NEEDS_AD_STORAGE = bool("measurement.service.adid_needs_ad_storage", true);
    public static final MetadataKey<Boolean> APP_INSTANCE_ID_CONSENT = bool("measurement.client.app_instance_id_needs_consent", true);
    public static final MetadataKey<Boolean> UNIQUE_TIMESTAMPS = bool("measurement.service.unique_audience_timestamps", true);
    public static final MetadataKey<Boolean> TEST_BOOLEAN_FLAG = bool("measurement.test.boolean_flag", false);
    /**
     * Test flags for the string and double value types.
     */
    public static final MetadataKey<String> TEST_STRING_FLAG = new MetadataKey<>("measurement.test.string_flag", "---");
    public static final MetadataKey<Double> TEST_DOUBLE_FLAG = new MetadataKey<>("measurement.test.double_flag", -3.0);
    /**
     * The L suffix is required: an int literal would box to Integer and would not fit
     * MetadataKey<Long>.
     */
    public static final MetadataKey<Long> DEFAULT_LONG = new MetadataKey<>("measurement.upload.interval", 3600000L);
    public static final MetadataKey<Long> AD_ID_CACHE_TIME = new MetadataKey<>("measurement.ad_id_cache_time", 10000L);
    public static final MetadataKey<Long> STORED_EVENT_EXPIRY = new MetadataKey<>("measurement.sdk.attribution.cache.ttl", 604800000L);
    /**
     * Read as milliseconds, as the key says, 86400000 is 24 hours: 86400000 / 3600000 = 24.
     */
    public static final MetadataKey<Long> HEALTH_MONITOR_SAMPLE_PERIOD = new MetadataKey<>("measurement.monitoring.sample_period_millis", 86400000L);
    public static final MetadataKey<Integer> INT_DEFAULT = new MetadataKey<>("measurement.audience.filter_result_max_count", 200);
    public static final MetadataKey<Integer> SAMPLING_PERCENT = new MetadataKey<>("measurement.sampling.percent", 100);
    public static final MetadataKey<Integer> MAX_BATCH_SIZE = new MetadataKey<>("measurement.upload.max_batch_size", 500);

    /**
     * Boxes the primitive default into the Boolean type parameter, which keeps the declarations
     * above short.
     */
    static MetadataKey<Boolean> bool(String key, boolean defaultValue) {
        return new MetadataKey<>(key, defaultValue);
    }
}
