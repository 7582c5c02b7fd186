/*
 * Defines the measurement settings behind FlagValueProvider as typed flags bound to one
 * configuration URI, and answers each query by reading its flag. All flags are static and created
 * once when the class loads, each with a key name and a default. Each accessor calls get() on its
 * flag, and the long ones unbox the result with longValue(). Because the state is static, every
 * instance returns the same values, and a null from get() on a long flag would throw
 * NullPointerException at the unboxing.
 */
package app.measurement.internal;

public final class MeasurementFlags2 implements FlagValueProvider {
    public static final ConfigFlag<Long> adIdCacheTime;
    public static final ConfigFlag<Long> configCacheTime;
    public static final ConfigFlag<Long> maxCurrencyTracked;
    public static final ConfigFlag<Long> maxStoredEventsPerApp;
    public static final ConfigFlag<Long> maxExperimentIds;
    public static final ConfigFlag<Long> audienceFilterMaxCount;
    public static final ConfigFlag<Long> alarmMinimumInterval;
    public static final ConfigFlag<Long> monitoringSamplePeriod;
    public static final ConfigFlag<Long> realtimeUploadInterval;
    public static final ConfigFlag<Long> refreshBlacklistedConfigInterval;
    public static final ConfigFlag<Long> idleDisconnectMillis;
    public static final ConfigFlag<Long> staleDataDeletionInterval;
    public static final ConfigFlag<Long> uploadMinimumDelay;
    public static final ConfigFlag<Long> backoffPeriod;
    public static final ConfigFlag<Long> initialUploadDelay;
    public static final ConfigFlag<Long> uploadInterval;
    public static final ConfigFlag<Long> maxBundleSize;
    public static final ConfigFlag<Long> maxBundles;
    public static final ConfigFlag<Long> maxConversionsPerDay;
    public static final ConfigFlag<Long> maxErrorEventsPerDay;
    public static final ConfigFlag<Long> maxEventsPerBundle;
    public static final ConfigFlag<Long> maxEventsPerDay;
    public static final ConfigFlag<Long> maxPublicEventsPerDay;
    public static final ConfigFlag<Long> maxQueueTime;
    public static final ConfigFlag<Long> maxRealtimeEventsPerDay;
    public static final ConfigFlag<Long> maxBatchSize;
    public static final ConfigFlag<Long> retryCount;
    public static final ConfigFlag<Long> retryTime;
    public static final ConfigFlag<Long> uploadWindowInterval;
    public static final ConfigFlag<String> configUrlAuthority;
    public static final ConfigFlag<String> configUrlScheme;
    public static final ConfigFlag<Long> debugUploadInterval;
    public static final ConfigFlag<String> uploadUrl;

    static {
        // The config is built first because every flag creation below takes it, and all flags
        // share this one URI.
        UriConfig config = new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement"));
        // Each call pairs a key name with a typed default under the shared config, and the create
        // method used must match the field's Long or String type.
        adIdCacheTime = ConfigFlag.createLongFlag(config, "measurement.ad_id_cache_time", 10000L);
        configCacheTime = ConfigFlag.createLongFlag(config, "measurement.config.cache_time", 86400000L);
        ConfigFlag.createStringFlag(config, "measurement.log_tag", "");
        // Authority and scheme are kept as separate string flags, and their accessors return them
        // unchanged.
        configUrlAuthority = ConfigFlag.createStringFlag(config, "measurement.config.url_authority", "app-measurement.com");
        configUrlScheme = ConfigFlag.createStringFlag(config, "measurement.config.url_scheme", "https");
        debugUploadInterval = ConfigFlag.createLongFlag(config, "measurement.upload.debug_upload_interval", 1000L);
        maxCurrencyTracked = ConfigFlag.createLongFlag(config, "measurement.lifetimevalue.max_currency_tracked", 4L);
        maxStoredEventsPerApp = ConfigFlag.createLongFlag(config, "measurement.store.max_stored_events_per_app", 100000L);
        maxExperimentIds = ConfigFlag.createLongFlag(config, "measurement.experiment.max_ids", 50L);
        audienceFilterMaxCount = ConfigFlag.createLongFlag(config, "measurement.audience.filter_result_max_count", 200L);
        // The default of 60,000 is sixty times the 1,000 default of debugUploadInterval.
        alarmMinimumInterval = ConfigFlag.createLongFlag(config, "measurement.alarm_manager.minimum_interval", 60000L);
        uploadMinimumDelay = ConfigFlag.createLongFlag(config, "measurement.upload.minimum_delay", 500L);
        // The key says millis, so this default of 86,400,000 is 24 × 60 × 60 × 1000, one day;
        // configCacheTime and staleDataDeletionInterval use the same number.
        monitoringSamplePeriod = ConfigFlag.createLongFlag(config, "measurement.monitoring.sample_period_millis", 86400000L);
        realtimeUploadInterval = ConfigFlag.createLongFlag(config, "measurement.upload.realtime_upload_interval", 10000L);
        // The default of 604,800,000 is exactly seven times the 86,400,000 used for the monitoring
        // sample period.
        refreshBlacklistedConfigInterval = ConfigFlag.createLongFlag(config, "measurement.upload.refresh_blacklisted_config_interval", 604800000L);
        ConfigFlag.createLongFlag(config, "measurement.config.cache_time.service", 3600000L);
        // Per its key, the 5000 default is in milliseconds, so 5 seconds.
        idleDisconnectMillis = ConfigFlag.createLongFlag(config, "measurement.service_client.idle_disconnect_millis", 5000L);
        ConfigFlag.createStringFlag(config, "measurement.log_tag.service", "");
        staleDataDeletionInterval = ConfigFlag.createLongFlag(config, "measurement.upload.stale_data_deletion_interval", 86400000L);
        // The default of 43,200,000 is half of 86,400,000.
        backoffPeriod = ConfigFlag.createLongFlag(config, "measurement.upload.backoff_period", 43200000L);
        initialUploadDelay = ConfigFlag.createLongFlag(config, "measurement.upload.initial_upload_delay_time", 15000L);
        // uploadInterval and uploadWindowInterval both default to 3,600,000, and retryTime's
        // default of 1,800,000 is half of that.
        uploadInterval = ConfigFlag.createLongFlag(config, "measurement.upload.interval", 3600000L);
        // The default of 65,536 is 2^16, and maxBatchSize shares it.
        maxBundleSize = ConfigFlag.createLongFlag(config, "measurement.upload.max_bundle_size", 65536L);
        maxBundles = ConfigFlag.createLongFlag(config, "measurement.upload.max_bundles", 100L);
        maxConversionsPerDay = ConfigFlag.createLongFlag(config, "measurement.upload.max_conversions_per_day", 500L);
        maxErrorEventsPerDay = ConfigFlag.createLongFlag(config, "measurement.upload.max_error_events_per_day", 1000L);
        maxEventsPerBundle = ConfigFlag.createLongFlag(config, "measurement.upload.max_events_per_bundle", 1000L);
        // maxEventsPerDay and maxStoredEventsPerApp both default to 100,000, twice the
        // public-event limit of 50,000, while the realtime limit defaults to 10.
        maxEventsPerDay = ConfigFlag.createLongFlag(config, "measurement.upload.max_events_per_day", 100000L);
        maxPublicEventsPerDay = ConfigFlag.createLongFlag(config, "measurement.upload.max_public_events_per_day", 50000L);
        // 2,419,200,000 exceeds Integer.MAX_VALUE (2,147,483,647), so the L suffix and long
        // storage are required; it equals 28 × 86,400,000.
        maxQueueTime = ConfigFlag.createLongFlag(config, "measurement.upload.max_queue_time", 2419200000L);
        maxRealtimeEventsPerDay = ConfigFlag.createLongFlag(config, "measurement.upload.max_realtime_events_per_day", 10L);
        maxBatchSize = ConfigFlag.createLongFlag(config, "measurement.upload.max_batch_size", 65536L);
        retryCount = ConfigFlag.createLongFlag(config, "measurement.upload.retry_count", 6L);
        retryTime = ConfigFlag.createLongFlag(config, "measurement.upload.retry_time", 1800000L);
        uploadUrl = ConfigFlag.createStringFlag(config, "measurement.upload.url", "https://app-measurement.com/a");
        uploadWindowInterval = ConfigFlag.createLongFlag(config, "measurement.upload.window_interval", 3600000L);
    }

    @Override
    public final long adIdCacheTime() {
        // Nothing is cached here; each call goes back to the flag's get().
        return adIdCacheTime.get().longValue();
    }

    @Override
    public final long alarmMinimumInterval() {
        return alarmMinimumInterval.get().longValue();
    }

    @Override
    public final long realtimeUploadInterval() {
        return realtimeUploadInterval.get().longValue();
    }

    @Override
    public final long audienceFilterMaxCount() {
        return audienceFilterMaxCount.get().longValue();
    }

    @Override
    public final long backoffPeriod() {
        return backoffPeriod.get().longValue();
    }

    @Override
    public final long configCacheTime() {
        return configCacheTime.get().longValue();
    }

    @Override
    public final String configUrlAuthority() {
        // A String flag needs no unboxing, so whatever get() returns, null included, reaches the
        // caller unchanged.
        return configUrlAuthority.get();
    }

    @Override
    public final String configUrlScheme() {
        return configUrlScheme.get();
    }

    @Override
    public final long debugUploadInterval() {
        return debugUploadInterval.get().longValue();
    }

    @Override
    public final long idleDisconnectMillis() {
        return idleDisconnectMillis.get().longValue();
    }

    @Override
    public final long initialUploadDelay() {
        // The default of 15,000 is thirty times the 500 default of uploadMinimumDelay.
        return initialUploadDelay.get().longValue();
    }

    @Override
    public final long maxBatchSize() {
        return maxBatchSize.get().longValue();
    }

    @Override
    public final long maxBundleSize() {
        // This shares its default of 65,536 with maxBatchSize, but each reads its own key.
        return maxBundleSize.get().longValue();
    }

    @Override
    public final long maxBundles() {
        return maxBundles.get().longValue();
    }

    @Override
    public final long maxConversionsPerDay() {
        return maxConversionsPerDay.get().longValue();
    }

    @Override
    public final long maxCurrencyTracked() {
        return maxCurrencyTracked.get().longValue();
    }

    @Override
    public final long maxErrorEventsPerDay() {
        return maxErrorEventsPerDay.get().longValue();
    }

    @Override
    public final long maxEventsPerBundle() {
        return maxEventsPerBundle.get().longValue();
    }

    @Override
    public final long maxEventsPerDay() {
        // The daily default is 100,000, against 500 for conversions and 1,000 for error events.
        return maxEventsPerDay.get().longValue();
    }

    @Override
    public final long maxExperimentIds() {
        return maxExperimentIds.get().longValue();
    }

    @Override
    public final long maxPublicEventsPerDay() {
        return maxPublicEventsPerDay.get().longValue();
    }

    @Override
    public final long maxQueueTime() {
        // The value stays a long because the default of 2,419,200,000 would not fit in an int.
        return maxQueueTime.get().longValue();
    }

    @Override
    public final long maxRealtimeEventsPerDay() {
        // The default of 10 is far below the 100,000 daily default of maxEventsPerDay.
        return maxRealtimeEventsPerDay.get().longValue();
    }

    @Override
    public final long maxStoredEventsPerApp() {
        return maxStoredEventsPerApp.get().longValue();
    }

    @Override
    public final long monitoringSamplePeriod() {
        return monitoringSamplePeriod.get().longValue();
    }

    @Override
    public final long refreshBlacklistedConfigInterval() {
        // The default of 604,800,000 is the largest interval default after maxQueueTime's.
        return refreshBlacklistedConfigInterval.get().longValue();
    }

    @Override
    public final long retryCount() {
        // The default of 6 pairs with retryTime's default of 1,800,000.
        return retryCount.get().longValue();
    }

    @Override
    public final long retryTime() {
        return retryTime.get().longValue();
    }

    @Override
    public final long staleDataDeletionInterval() {
        // This has the same default as configCacheTime and monitoringSamplePeriod: 86,400,000.
        return staleDataDeletionInterval.get().longValue();
    }

    @Override
    public final long uploadInterval() {
        return uploadInterval.get().longValue();
    }

    @Override
    public final long uploadMinimumDelay() {
        return uploadMinimumDelay.get().longValue();
    }

    @Override
    public final long uploadWindowInterval() {
        return uploadWindowInterval.get().longValue();
    }

    @Override
    public final String uploadUrl() {
        // The string is returned unchanged, and its default is a whole URL rather than separate
        // scheme and authority parts.
        return uploadUrl.get();
    }
}
